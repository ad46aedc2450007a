/*
 * Mutable bag of player settings exposed both as public fields and through matching getters. The
 * seek steps default to ten seconds each way and subtitle settings default to on. The other flags
 * default to off and the customer and player names to null.
 */
package app.player;

/**
 * Player settings collected by PlayerControllerBuilder and read by PlayerController.init.
 */
public class BPlayerConfigModel {
    public String customerId;
    public String playerName;
    public boolean adsEnabled;
    public boolean offlineMode;
    /**
     * Both seek steps are in milliseconds: 10000 means a ten-second jump forward or back.
     */
    public long seekForwardMs = 10000L;
    public long seekBackMs = 10000L;
    /**
     * This field and mediaLoadTimeoutMs default to -1, a value that no real increment or timeout
     * takes. cacheSize, by contrast, defaults to 0.
     */
    public long keyTimeIncrement = -1;
    public int mediaLoadTimeoutMs = -1;
    public int cacheSize;
    public boolean doubleTapEnabled;
    public boolean volumeBrightEnabled;
    public boolean scrollControlEnabled;
    public boolean subtitleSettingEnabled = true;
    public boolean pipEnabled;

    public String getCustomerId() {
        return customerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public long getSeekForwardMs() {
        return seekForwardMs;
    }

    public long getSeekBackMs() {
        return seekBackMs;
    }

    public long getKeyTimeIncrement() {
        return keyTimeIncrement;
    }

    public int getMediaLoadTimeoutMs() {
        return mediaLoadTimeoutMs;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public boolean isDoubleTapEnabled() {
        return doubleTapEnabled;
    }

    public boolean isVolumeBrightEnabled() {
        return volumeBrightEnabled;
    }

    public boolean isScrollControlEnabled() {
        return scrollControlEnabled;
    }

    public boolean isSubtitleSettingEnabled() {
        return subtitleSettingEnabled;
    }

    public boolean isPipEnabled() {
        return pipEnabled;
    }
}
