/*
 * Collects player settings through chained setters and turns them into a PlayerController in
 * build. Most values go into one BPlayerConfigModel that the controller receives. User agent,
 * play-when-ready and the analytics plugins go to the constructor, and three feature flags are set
 * as fields afterwards. Each build call makes a new controller but passes the same config
 * instance, so a setter used after build also changes that config.
 */
package player;

import android.app.Activity;

import androidx.media3.ui.PlayerView;

import com.npaw.NpawPlugin;

import app.analytics.AnalyticsOptions2;
import app.player.BPlayerConfigModel;
import app.player.PlayerController;
import player.events.ResultCallback;

/**
 * Collects the player settings and builds a PlayerController on the given view.
 */
public class PlayerControllerBuilder {
    private final Activity activity;
    private final PlayerView playerView;
    /**
     * One config object is created with the builder and filled in by the setters below.
     */
    private final BPlayerConfigModel config = new BPlayerConfigModel();
    private NpawPlugin npawPlugin;
    private AnalyticsOptions2 analyticsOptions;
    private ResultCallback resultCallback;
    /**
     * No setter changes this, so every controller is built to start playback as soon as it is
     * ready.
     */
    private boolean playWhenReady = true;
    /**
     * Default user agent; setPlayerName replaces it with a non-null name.
     */
    private String userAgent = "StreamKit";
    private boolean thumbnailsEnabled = false;
    private boolean nextContentEnabled = true;
    private boolean lowestQualityEnabled = false;

    public PlayerControllerBuilder(Activity activity, PlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    public PlayerControllerBuilder setCustomerId(String customerId) {
        config.customerId = customerId;
        return this;
    }

    public PlayerControllerBuilder setAdsEnabled(boolean adsEnabled) {
        config.adsEnabled = adsEnabled;
        return this;
    }

    public PlayerControllerBuilder setPlayerName(String playerName) {
        config.playerName = playerName;
        // A null name is still stored in the config but leaves the current user agent in place.
        if (playerName != null) {
            userAgent = playerName;
        }
        return this;
    }

    public PlayerControllerBuilder setNpawPlugin(NpawPlugin npawPlugin) {
        this.npawPlugin = npawPlugin;
        return this;
    }

    public PlayerControllerBuilder setAnalyticsPlugin(AnalyticsOptions2 analyticsOptions) {
        this.analyticsOptions = analyticsOptions;
        return this;
    }

    public PlayerControllerBuilder setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public PlayerControllerBuilder setMediaLoadTimeoutMs(long mediaLoadTimeoutMs) {
        // Narrowed to int, so only values up to Integer.MAX_VALUE milliseconds keep their value.
        config.mediaLoadTimeoutMs = (int) mediaLoadTimeoutMs;
        return this;
    }

    public PlayerControllerBuilder setSeekForwardMs(long seekForwardMs) {
        config.seekForwardMs = seekForwardMs;
        return this;
    }

    public PlayerControllerBuilder setSeekBackMs(long seekBackMs) {
        config.seekBackMs = seekBackMs;
        return this;
    }

    public PlayerControllerBuilder setCacheSize(int cacheSize) {
        config.cacheSize = cacheSize;
        return this;
    }

    public PlayerControllerBuilder setDoubleTapEnabled(boolean doubleTapEnabled) {
        config.doubleTapEnabled = doubleTapEnabled;
        return this;
    }

    public PlayerControllerBuilder setVolumeBrightEnabled(boolean volumeBrightEnabled) {
        config.volumeBrightEnabled = volumeBrightEnabled;
        return this;
    }

    public PlayerControllerBuilder setThumbnailsEnabled(boolean thumbnailsEnabled) {
        this.thumbnailsEnabled = thumbnailsEnabled;
        return this;
    }

    public PlayerControllerBuilder setNextContentEnabled(boolean nextContentEnabled) {
        this.nextContentEnabled = nextContentEnabled;
        return this;
    }

    public PlayerControllerBuilder setLowestQualityEnabled(boolean lowestQualityEnabled) {
        this.lowestQualityEnabled = lowestQualityEnabled;
        return this;
    }

    /**
     * Settings applied after this call reach this controller only through the shared config
     * object.
     */
    public PlayerController build() {
        PlayerController controller = new PlayerController(activity, playerView, playWhenReady, userAgent,
                analyticsOptions, npawPlugin, config);
        // resultCallback may be null if setResultCallback was never called.
        controller.setErrorListener(resultCallback);
        // These three are not part of the config model; init leaves them false.
        controller.thumbnailsEnabled = thumbnailsEnabled;
        controller.nextContentEnabled = nextContentEnabled;
        controller.lowestQualityEnabled = lowestQualityEnabled;
        return controller;
    }
}
