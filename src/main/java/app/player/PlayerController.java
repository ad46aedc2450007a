/*
 * Wraps a Media3 ExoPlayer around a PlayerView and its custom control views, and rebuilds the
 * player for each PlayListItem that is loaded. The constructor runs init, which binds the control
 * views, installs the shared cookie manager, sets up analytics and reads the config. loadMedia
 * then releases the previous player, lays out the controls for live or on-demand playback and
 * calls preparePlayer, which checks the item through prepareMediaItems and builds a player whose
 * media source factory gets its IMA ads loader from createAdsMediaSource. Quality, subtitle and
 * autoplay choices are kept in PlayerPreferences and applied through the DefaultTrackSelector. The
 * public fields are shared state that the listener classes, each built with this controller, read
 * and change.
 */
package app.player;

import app.analytics.AnalyticsManager;
import app.analytics.AnalyticsOptions2;
import app.analytics.PlayerMediaAnalyticsOptions;
import app.bandwidth.BandwidthUtils;
import app.datasource.DataSourceHelper;
import app.datasource.PlaylistMapper;
import app.download.DownloadTracker;
import app.player.listeners.AdEventAdapter;
import app.player.listeners.BottomSheetListener;
import app.player.listeners.ControlsHideClickListener;
import app.player.listeners.DismissListener;
import app.player.listeners.DownloadChangeHandler;
import app.player.listeners.FullscreenClickListener;
import app.player.listeners.NextItemClickListener;
import app.player.listeners.NextItemTimer;
import app.player.listeners.NoOpClickListener;
import app.player.listeners.PlayerAnalyticsListener;
import app.player.listeners.PositionUpdater;
import app.player.listeners.PreviewThumbnailCallback;
import app.player.listeners.ProgressRunnable;
import app.player.listeners.ScrubListener;
import app.player.listeners.SeekBackClickListener;
import app.player.listeners.SeekForwardClickListener;
import app.player.listeners.SubtitleClickListener;
import app.player2.CustomPlayerView;
import playlist.PlayListItem;
import playlist.PlayableSourceType;
import settings.prefs.PlayerPreferences;
import app.subtitle.SubtitleAdapter;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.mirevio.bongoplayerlib.custom_overlay.overlays.DoubleTapOverlay;
import com.mirevio.bongoplayerlib.custom_overlay.overlays.VolBrightCtrlOverlay;
import com.mirevio.bongoplayerlib.custom_view.PreviewTimeBar;
import com.mirevio.bongoplayerlib.custom_view.TrackSelectionDialog;
import com.npaw.NpawPlugin;
import com.npaw.analytics.video.VideoAdapter;
import com.npaw.analytics.video.ads.AdAdapter;
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter;
import com.npaw.media3.exoplayer.Media3ExoPlayerBalancer;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import player.events.PlaybackListener;
import player.events.ResultCallback;
import player.PlayerBottomSheet;
import saas.ott.smarttv.R;
import stats.LoadStats;

/**
 * The two listener callbacks implemented here have empty bodies, so controller visibility and
 * download changes cause no action in this class.
 */
public class PlayerController implements PlayerControlView.VisibilityListener,
        DownloadTracker.Listener {
    /**
     * One cookie store for the whole process: init installs it as the default CookieHandler, so
     * every controller instance and any java.net connection share the same cookies.
     */
    public static final CookieManager cookieManager = new CookieManager();
    /**
     * Static, so it is shared by every instance. -1 means unset; releasePlayerResources puts it
     * back to -1, and setResumeOffset only computes a default while it is negative.
     */
    public static long resumeOffset = -1;

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies set by the host that served the request.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public Configuration configuration;
    public PlayerPreferences playerPreferences;
    public PlayerView playerView;
    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    /**
     * Snapshot of the player's track selection parameters, taken in releasePlayerResources and
     * saveState. preparePlayer applies it to the next player, so a quality or language limit
     * carries over from one item to the next.
     */
    public DefaultTrackSelector.Parameters trackParameters;
    /**
     * Set to true after every prepare. applyQuality clears it only once it applies a fixed
     * (non-"auto") height, so a stored quality is forced at most once per prepare.
     */
    public boolean qualityPending;
    /**
     * Passed to DataSourceHelper and to the offline data source factory, so their transfers report
     * to this one meter, which getBandwidthMeter returns.
     */
    public final DefaultBandwidthMeter loadControl = new DefaultBandwidthMeter
            .Builder(null).build();
    public TrackSelectionDialog trackSelectionDialog;
    public boolean playWhenReady;
    /**
     * Together with resumePosition, this is where the next prepare starts. C.INDEX_UNSET (set by
     * loadMedia) makes preparePlayer skip the seek and let the playlist start at its default
     * position.
     */
    public int resumeWindowIndex;
    /**
     * MediaItems built by prepareMediaItems; an empty list makes preparePlayer stop before it
     * builds a player.
     */
    public List pendingMediaSources;
    public long resumePosition;
    /**
     * Set in preparePlayer for LIVE and LIVE_WITH_REWIND items; the settings dialog hides the
     * autoplay option while it is true.
     */
    public boolean isLive;
    public boolean errorVisible = false;
    public ArrayList sourceList;
    public Context context;
    public ImageView castIcon, settingsIcon;
    public CheckBox captionsCheckBox;
    public RelativeLayout root;
    public ImageView fullScreenIcon;
    public ImageView pipIcon;
    public TextView durationText;
    public TextView positionText;
    public DefaultTimeBar progressBar;
    public TextView nextContentText;
    public LinearLayout nextContentWrapper;
    public View vodTimeView;
    public boolean trackDialogShowing = false;
    public LinearLayout liveLayout;
    public LinearLayout fastForwardLayout;
    public LinearLayout rewindLayout;
    public ImageButton fastForwardButton;
    public ImageButton rewindButton;
    public FrameLayout errorOverlay;
    public TextView titleText;
    public TextView errorMessageText, nextButtonTimer, retryText;
    public boolean subtitlesAvailable;
    public PlayerBottomSheet eventLogger;
    public boolean subtitleSettingEnabled = false;
    public boolean pipEnabled = false;
    /**
     * 1 after setFullscreen(true) and 0 after setFullscreen(false); closing the track dialog
     * passes it back to setFullscreen to restore the mode that was active when the dialog opened.
     */
    public int systemUiState;
    public Dialog settingsDialog;
    public AdEventAdapter adEventListener;
    public DownloadTracker downloadManager;
    public String username;
    public long seekForwardMs;
    public long seekBackMs;
    /**
     * -1 means not configured; init only hands a positive value to the time bar.
     */
    public long keyTimeIncrement = -1;
    public int cacheSize;
    /**
     * The item currently loaded. showSettingsDialog reads it without a null check, so the settings
     * dialog needs load or loadMedia to have run first.
     */
    public PlayListItem mediaItem;
    public VolBrightCtrlOverlay volBrightOverlay;
    public PreviewTimeBar previewTimeBar;
    public ImageView previewThumb;
    public boolean previewAvailable;
    public boolean thumbnailsEnabled;
    public String lastMediaUrl;
    public DoubleTapOverlay doubleTapOverlay;
    public String selectedQuality;
    /**
     * A Handler built with no arguments binds to the Looper of the creating thread, so the
     * controller has to be constructed on a thread that has one; progress ticks run on that
     * thread.
     */
    public final Handler handler = new Handler();
    public int pendingIndex = 0;
    public int pendingWindow = 0;
    /**
     * -1 means not configured; createAdsMediaSource only passes a positive value on to the IMA
     * loader.
     */
    public int mediaLoadTimeoutMs = -1;
    public PlaybackListener playbackListener = null;
    public ResultCallback resultCallback = null;

    /**
     * startProgressUpdates puts this back to 0 before it schedules the first tick.
     */
    public long progressTime = 0;
    /**
     * Created empty in init. The HTTP data source factory from initDataSourceFactory reads it each
     * time it makes a data source, so headers added later apply to data sources created after they
     * were added.
     */
    public HashMap requestHeaders;

    /**
     * Thumbnail URL stem worked out in loadMedia from the stream URL; while it is null,
     * getPreviewUrl returns null and no thumbnail is requested.
     */
    public String previewUrlPrefix;
    public ProgressRunnable progressRunnable;
    public boolean lowestQualityEnabled;
    /**
     * Working minimum for setLowestTrack; it still holds Integer.MAX_VALUE after a scan that found
     * no track with a known height.
     */
    public int lowestTrackHeight;
    public boolean volumeBrightEnabled;
    public boolean nextContentEnabled;
    public boolean doubleTapEnabled;
    /**
     * Created on demand by createAdsMediaSource and kept across items until releasePlayerResources
     * releases it.
     */
    public ImaAdsLoader adsLoader;
    public boolean adsEnabled;
    /** Flipped by the fullscreen button: true asks for landscape. */
    public boolean prepared;
    /** The play-when-ready state at the start of a scrub, restored when it stops. */
    public boolean isLiveFlag;
    /** Subtitle picker opened from the settings dialog; none is set by default. */
    public DialogFragment subtitleDialog;
    /** Extra overlays shown while ready and hidden at the end, unless overlaysHidden. */
    public View primaryOverlay, secondaryOverlay;
    public boolean overlaysHidden;

    public AnalyticsManager analyticsManager;
    public VideoAdapter videoAdapter;
    public DataSourceHelper mediaSourceHelper;
    public NpawPlugin npawPlugin;
    public boolean scrollControlEnabled;
    public boolean offlineMode;
    public DataSource.Factory dataSourceFactory;
    /**
     * Reset to Tracks.EMPTY whenever preparePlayer builds a new player.
     */
    public Tracks tracks;

    /**
     * Final, so the SubtitleAdapter keeps working on the same instances; updateSubtitles clears
     * and refills them instead of replacing them. Index 0 always holds "Off".
     */
    public final ArrayList subtitleLabels = new ArrayList<>();
    /**
     * Maps each menu label to its track's language code; setSubtitleLanguage receives the language
     * chosen in the menu.
     */
    public final HashMap subtitleLanguages = new HashMap<>();
    /**
     * A choice in the subtitle list goes straight to setSubtitleLanguage, which changes the
     * player's preferred text language.
     */
    public final SubtitleAdapter subtitleAdapter = new SubtitleAdapter(subtitleLabels, subtitleLanguages,
            language -> setSubtitleLanguage(language));
    /**
     * These three listeners are created while the fields initialise, which is before init runs, so
     * player, context and the views are still null when they are constructed.
     */
    public final DownloadChangeHandler cacheListener = new DownloadChangeHandler(this);
    public final NextItemTimer nextItemTimer = new NextItemTimer(this);
    public final PlayerAnalyticsListener playerListener = new PlayerAnalyticsListener(this);

    public PlayerController(Context context,
                            PlayerView playerView,
                            boolean playWhenReady,
                            String userAgent,
                            AnalyticsOptions2 analyticsOptions,
                            NpawPlugin npawPluginParam,
                            BPlayerConfigModel config) {
        // Every set-up step lives in init, so the constructor only forwards its arguments.
        init(context, playerView, playWhenReady, userAgent, analyticsOptions, npawPluginParam, config);
    }

    /**
     * Rebuilds the subtitle menu from the available text tracks; default-flagged tracks
     * are placed right after "Off".
     */
    public static void updateSubtitles(PlayerController controller, Tracks tracks) {
        // The menu is rebuilt from scratch on each call, so it lists only the text tracks in the
        // Tracks passed in, always with "Off" first.
        controller.subtitleLabels.clear();
        controller.subtitleLanguages.clear();
        controller.subtitleLabels.add("Off");
        boolean available = false;
        // Runs over every group, whatever its track type, and keeps only formats whose sample MIME
        // type is a text type.
        for (int i = 0; i < tracks.getGroups().size(); i++) {
            TrackGroup mediaTrackGroup = tracks.getGroups().get(i).getMediaTrackGroup();
            for (int j = 0; j < mediaTrackGroup.length; j++) {
                Format format = mediaTrackGroup.getFormat(j);
                String mimeType = format.sampleMimeType;
                if (androidx.media3.common.MimeTypes.isText(mimeType)) {
                    String language = format.language;
                    // A track without a language is labelled "Unknown". A track with a language
                    // uses format.label, or its language when the track has no label (MP4 tracks).
                    String label = "Unknown";
                    String defaultLanguage;
                    if (language != null) {
                        defaultLanguage = language;
                    } else {
                        defaultLanguage = "Unknown";
                    }
                    if (language != null) {
                        label = format.label != null ? format.label : language;
                    }
                    // selection flag 1: default track
                    if ((format.selectionFlags & 1) != 0) {
                        Log.d("StreamKit", "subtitleAction() called with: language = [" + defaultLanguage + "]");
                    } else {
                        // A track without the default flag is appended at the end of the menu
                        // instead of being placed after "Off".
                        defaultLanguage = null;
                    }
                    if (defaultLanguage != null) {
                        // Each default track goes in at index 1, so a later default comes before
                        // an earlier one: defaults A then B give [Off, B, A].
                        controller.subtitleLabels.add(1, label);
                        // The static selection is only filled while it is empty, so the first
                        // default label seen wins and an earlier pick is left alone.
                        if (SubtitleAdapter.selectedSubtitle.isEmpty()) {
                            SubtitleAdapter.selectedSubtitle = label;
                        }
                    } else {
                        controller.subtitleLabels.add(label);
                    }
                    // Keyed by label: two tracks with the same label leave both labels in the menu
                    // list but only the last track's language in the map.
                    controller.subtitleLanguages.put(label, format.language);
                }
            }
        }
        // More than one entry means at least one text track was found besides "Off".
        if (controller.subtitleLabels.size() > 1) {
            available = true;
        }
        controller.subtitlesAvailable = available;
        if (available) {
            // The listener hears only about a non-empty menu; with no text tracks it gets no
            // callback at all.
            PlaybackListener listener = controller.playbackListener;
            if (listener != null) {
                listener.onSubtitleChanged(controller.subtitleLabels, controller.subtitleLanguages);
            }
        }
    }

    public final void init(Context context,
                           PlayerView playerView,
                           boolean playWhenReady,
                           String userAgent,
                           AnalyticsOptions2 analyticsOptions,
                           NpawPlugin npawPluginParam,
                           BPlayerConfigModel config) {
        Log.d("StreamKit", "initBplayerInstance: ");
        // With no view nothing is set up, so context, preferences and the data source helper stay
        // null and later calls will find no player.
        if (playerView == null) return;
        playerView.setControllerVisibilityListener(this);
        // Playback errors are turned into display text by PlaybackErrorMessageProvider, which
        // reads this controller.
        playerView.setErrorMessageProvider(new PlaybackErrorMessageProvider(this));

        // Focus on the player view lets it receive key events as soon as it is attached.
        playerView.requestFocus();
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);

        this.playerView = playerView;
        this.playWhenReady = playWhenReady;
        this.requestHeaders = new HashMap<>();

        this.context = context;

        // bindViews reads this.playerView, so it has to come after the assignment above.
        bindViews();

        if (context != null) {
            try {
                context.getApplicationContext();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // Made only once, so a later init keeps the helper with the user agent it was first given.
        if (mediaSourceHelper == null) {
            mediaSourceHelper = new DataSourceHelper(this.context, userAgent, loadControl);
        }

        sourceList = new ArrayList<>();

        // Installs the shared cookie manager as the process-wide default only if it is not already
        // the default.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        // npawPlugin is only set here, so without analytics options preparePlayer builds no NPAW
        // video adapter, even when a plugin is passed in.
        if (analyticsOptions != null) {
            npawPlugin = npawPluginParam;
            cacheSize = analyticsOptions.getCacheSize();
            analyticsManager = new AnalyticsManager(this.context, analyticsOptions, npawPluginParam);
        }

        playerPreferences = new PlayerPreferences(this.context);

        // Without a config, the seek increments stay 0 (player defaults), ads and offline mode
        // stay off and dataSourceFactory stays null until preparePlayer calls
        // initDataSourceFactory.
        if (config == null) {
            return;
        }

        adsEnabled = config.isAdsEnabled();
        offlineMode = config.isOfflineMode();

        seekForwardMs = config.getSeekForwardMs();
        seekBackMs = config.getSeekBackMs();
        keyTimeIncrement = config.getKeyTimeIncrement();
        mediaLoadTimeoutMs = config.getMediaLoadTimeoutMs();

        // Only a positive increment reaches the time bar; otherwise it keeps its own default step
        // for key presses.
        if (keyTimeIncrement > 0) {
            progressBar.setKeyTimeIncrement(keyTimeIncrement);
        }
        doubleTapEnabled = config.isDoubleTapEnabled();
        volumeBrightEnabled = config.isVolumeBrightEnabled();
        scrollControlEnabled = config.isScrollControlEnabled();
        subtitleSettingEnabled = config.isSubtitleSettingEnabled();
        pipEnabled = config.isPipEnabled();

        downloadManager = DataSourceHelper.getDownloadTracker(this.context);
        // cacheListener is told about download changes, and the tracker is told whether ads are
        // enabled.
        downloadManager.addListener(cacheListener);
        downloadManager.setAdsEnabled(adsEnabled);

        // Must come after offlineMode is read from the config, since initDataSourceFactory
        // branches on it.
        initDataSourceFactory();

        // The gesture overlays exist only in a CustomPlayerView layout; any other PlayerView gets
        // no double-tap or volume and brightness gestures.
        if (this.playerView != null && this.playerView instanceof CustomPlayerView) {
            if (doubleTapEnabled) {
                doubleTapOverlay = this.playerView.findViewById(R.id.doubleTapOverlay);
                if (doubleTapOverlay != null) {
                    doubleTapOverlay.setPlayerView(this.playerView);
                }
            }

            volBrightOverlay = ((CustomPlayerView) this.playerView).findViewById(R.id.volBrightOverlay);
            if (volBrightOverlay != null) {
                volBrightOverlay.setPlayerView(this.playerView);
            }
        }

        if (this.playerView instanceof CustomPlayerView) {
            if (doubleTapOverlay != null && doubleTapEnabled) {
                ((CustomPlayerView) this.playerView).setDoubleTapListener(doubleTapOverlay);
            }
        }

        // The volume/brightness overlay is told which gestures are enabled, then receives the
        // view's scroll events.
        if (this.playerView instanceof CustomPlayerView) {
            if (volBrightOverlay != null) {
                volBrightOverlay.configure(scrollControlEnabled, volumeBrightEnabled);
                ((CustomPlayerView) this.playerView).setPlayerScrollListener(volBrightOverlay);
            }
        }
    }

    public final void onTrackChanged2(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, String quality) {
        // Logs the quality in effect before it is replaced by the new choice.
        Log.d("StreamKit", "onTrackChanged() called with: fixedVideoQuality = [" + selectedQuality + "]");
        selectedQuality = quality;
        // A null quality changes nothing: the selector keeps its parameters and the dialog stays
        // open.
        if (playerPreferences != null && quality != null) {
            playerPreferences.setSelectedVideoQuality(quality);

            DefaultTrackSelector trackSelector = this.trackSelector;
            if (trackSelector != null) {
                DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
                if (parameters != null) {
                    DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
                    // For each renderer, the dialog's disabled flag and its first override replace
                    // whatever the selector had; any further overrides from the dialog are
                    // ignored.
                    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                        builder.clearSelectionOverrides(i)
                                .setRendererDisabled(i, trackSelectionDialog.isRendererDisabled(i));
                        List overrides = trackSelectionDialog.getRendererOverrides(i);
                        if (!overrides.isEmpty())
                            builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), (DefaultTrackSelector.SelectionOverride) overrides.get(0));
                    }

                    // Nothing reaches the player until the finished builder is handed to the
                    // selector here.
                    trackSelector.setParameters(builder);
                }
            }

            dismissTrackDialog();
        }
    }

    public final void setFullscreen(boolean isFullScreen) {
        androidx.appcompat.app.ActionBar supportActionBar = null;
        ActionBar actionBar = null;
        View decorView = null;

        // AppCompatActivity is checked first because it is also an Activity and uses the support
        // action bar. Any other context has no window here, so only systemUiState changes.
        if (playerView != null && playerView.getContext() != null) {
            if (playerView.getContext() instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) playerView.getContext();
                decorView = activity.getWindow().getDecorView();
                supportActionBar = activity.getSupportActionBar();
            } else if (playerView.getContext() instanceof Activity) {
                Activity gcontext = (Activity) playerView.getContext();
                decorView = gcontext.getWindow().getDecorView();
                actionBar = gcontext.getActionBar();
            }
        }
        if (isFullScreen) {
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
            if (actionBar != null) {
                actionBar.hide();
            }
            if (decorView != null) {
                // Immersive sticky hides the status and navigation bars, letting them show briefly
                // on a swipe; the layout flags lay the content out as if the bars were absent.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            systemUiState = 1;
        } else {
            if (supportActionBar != null) {
                supportActionBar.show();
            }
            if (actionBar != null) {
                actionBar.show();
            }
            if (decorView != null) {
                // Setting only LAYOUT_STABLE clears the hide flags, which brings both system bars
                // back.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            systemUiState = 0;
        }
    }

    public final void initDataSourceFactory() {
        // Offline playback gets a plain factory from DataSourceHelper without the request headers;
        // it is null when no helper was created.
        if (offlineMode) {
            dataSourceFactory = mediaSourceHelper != null ? DataSourceHelper.buildDataSourceFactory(this.context,
                    null, loadControl) : null;

            return;
        }
        // With no header map, the same plain factory is used, so no custom headers are sent.
        if (requestHeaders == null) {
            dataSourceFactory = mediaSourceHelper != null ? DataSourceHelper.buildDataSourceFactory(this.context,
                    null, this.loadControl) : null;

            return;
        }

        // Each createDataSource call makes a fresh HTTP data source and copies every current
        // header onto it; keys and values are cast to String, which putRequestHeader guarantees.
        dataSourceFactory = () -> {
            HttpDataSource dataSource = DataSourceHelper.getHttpDataSourceFactory(this.context).createDataSource();
            Set entrySet = this.requestHeaders.entrySet();
            for (Object aSet : entrySet) {
                Map.Entry entry = (Map.Entry) aSet;
                dataSource.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            return dataSource;
        };
    }

    public final void startProgressUpdates() {
        progressTime = 0;
        if (handler == null) return;
        // Removing the old runnable first means only one progress loop runs even when this is
        // called for several loads in a row; the first tick comes after 1000 ms.
        handler.removeCallbacks(progressRunnable);
        progressRunnable = new ProgressRunnable(this);
        handler.postDelayed(progressRunnable, 1000);
        Log.d("StreamKit", "runBplayerProgressHandler() called");
    }

    /** Selects the lowest available video height, or the stored quality when that is disabled. */
    public final void setLowestTrack() {
        if (lowestQualityEnabled) {
            // Integer.MAX_VALUE is the sentinel; a scan where every track has an unknown height
            // leaves it unchanged.
            lowestTrackHeight = Integer.MAX_VALUE;
            DefaultTrackSelector trackSelector = this.trackSelector;
            if (trackSelector != null) {
                DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
                if (parameters != null) {
                    DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
                    MappingTrackSelector.MappedTrackInfo currentInfo = this.trackSelector.getCurrentMappedTrackInfo();
                    if (currentInfo != null) {
                        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = Assertions.checkNotNull(currentInfo);
                        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                            builder.clearSelectionOverrides(i).setRendererDisabled(i, false);
                            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                                TrackGroup trackGroup = trackGroups.get(groupIndex);
                                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                                    int height = trackGroup.getFormat(trackIndex).height;
                                    // Height -1 (Format.NO_VALUE, as audio and text formats have)
                                    // is skipped. Because the test is <=, each smaller or equal
                                    // height replaces the override, so heights 720, 360, 1080
                                    // leave 360 selected and store "360p".
                                    if (height <= lowestTrackHeight && height != -1) {
                                        lowestTrackHeight = height;
                                        DefaultTrackSelector.SelectionOverride override =
                                                new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
                                        builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), override);
                                    }
                                }
                            }
                        }
                        // When no track had a known height, the builder, including its cleared
                        // overrides, is thrown away and the selector is left unchanged.
                        if (lowestTrackHeight != Integer.MAX_VALUE) {
                            this.trackSelector.setParameters(builder);
                            if (playerPreferences != null) {
                                playerPreferences.setSelectedVideoQuality(lowestTrackHeight + "p");
                            }
                            Log.e("StreamKit", "setLowestTrack() called lowestTrackResolution = " + lowestTrackHeight + "p");
                        }
                    }
                }
            }
        } else {
            // With lowest quality off, the user's selected (or stored) quality is applied instead.
            applyQuality(selectedQuality);
        }
    }

    public DefaultBandwidthMeter getBandwidthMeter() {
        return loadControl;
    }

    public long getCurrentPosition() {
        // Both getters return -1 when there is no player; with a player, the duration can still be
        // C.TIME_UNSET before it is known.
        if (player != null) {
            return player.getCurrentPosition();
        }
        return -1;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return -1;
    }

    public String getSelectedQuality() {
        return selectedQuality;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public PlayerBottomSheet getEventLogger() {
        // Created once on first call; bindViews calls this, so a bound controller always has one.
        if (eventLogger == null) {
            eventLogger = new PlayerBottomSheet();
            eventLogger.listener = new BottomSheetListener();
        }
        return eventLogger;
    }

    public final void showSettingsDialog() {
        // A new dialog is built on every call; the reference to an earlier one is overwritten
        // without dismissing it.
        settingsDialog = new Dialog(context);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setCancelable(true);
        settingsDialog.setContentView(R.layout.layout_player_dialog_settings);
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = settingsDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // Full width in portrait or when no configuration has been set, content width in
        // landscape.
        if (configuration == null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        settingsDialog.getWindow().setAttributes(layoutParams);

        settingsDialog.setOnDismissListener(new DismissListener(this));

        settingsDialog.show();
        Button BtnOk = settingsDialog.findViewById(R.id.btnOk);

        TextView subtitleSwitch = settingsDialog.findViewById(R.id.switchSubtitle);
        // Shows the label held in the static SubtitleAdapter selection, whatever it currently
        // holds.
        subtitleSwitch.setText(SubtitleAdapter.selectedSubtitle);
        subtitleSwitch.setOnClickListener(new SubtitleClickListener(this));

        TextView subtitleText = settingsDialog.findViewById(R.id.tvSettingsSub);
        // Both the config flag and detected text tracks are needed to show the row. Either branch
        // calls setSubtitlesEnabled, so just opening the dialog shows or hides the subtitle view
        // and saves the flag.
        if (subtitleSettingEnabled && subtitlesAvailable) {
            subtitleSwitch.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setEnabled(subtitlesAvailable);
            subtitleSwitch.setEnabled(subtitlesAvailable);
            setSubtitlesEnabled(true);
        } else {
            setSubtitlesEnabled(false);
            subtitleSwitch.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
        }

        Switch autoPlayNext = settingsDialog.findViewById(R.id.switchAutoPlay);

        SharedPreferences prefs = playerPreferences.prefs;
        // A missing key counts as on, but missing preferences show the switch as off.
        autoPlayNext.setChecked(prefs != null ? prefs.getBoolean("auto_play_next", true) : false);

        autoPlayNext.setOnCheckedChangeListener(this::onAutoPlayChanged);

        TextView autoPlayText = settingsDialog.findViewById(R.id.tvSettingsAutoPlay);
        TextView tv_autoplay_state = settingsDialog.findViewById(R.id.customTextViewBold2);
        TextView selectedQualityValue = settingsDialog.findViewById(R.id.selectedQuality);

        // When the item has a player key (the password passed to loadMedia), the quality row is
        // hidden.
        if (mediaItem.getPlayerKey() != null) {
            tv_autoplay_state.setVisibility(View.GONE);
            selectedQualityValue.setVisibility(View.GONE);
        }

        // Live items never show autoplay. For on-demand items it is INVISIBLE rather than GONE
        // when next content is off, so the layout keeps its space.
        if (isLive) {
            autoPlayNext.setVisibility(View.GONE); // hide
            autoPlayText.setVisibility(View.GONE); // hide
        } else {
            autoPlayNext.setVisibility(nextContentEnabled ? View.VISIBLE : View.INVISIBLE);
            autoPlayText.setVisibility(nextContentEnabled ? View.VISIBLE : View.INVISIBLE);
        }

        // Only "auto" is re-cased, so "AUTO" shows as "Auto"; other values such as "720p" appear
        // as stored.
        if (playerPreferences.getSelectedVideoQuality() != null) {
            String quality = playerPreferences.getSelectedVideoQuality();
            selectedQualityValue.setText(
                    playerPreferences.getSelectedVideoQuality().equalsIgnoreCase("auto") ?
                            playerPreferences.getSelectedVideoQuality().substring(0, 1).toUpperCase() +
                                    playerPreferences.getSelectedVideoQuality().substring(1).toLowerCase()
                            : quality
            );
        }

        selectedQualityValue.setOnClickListener(v -> {
            // The track dialog needs a support FragmentManager (any FragmentActivity). Other
            // contexts ignore the tap and leave the settings dialog open.
            if (context instanceof androidx.fragment.app.FragmentActivity) {
                showTrackSelection(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager());
                settingsDialog.dismiss();
            }
        });

        BtnOk.setOnClickListener(v -> {
            settingsDialog.dismiss();
        });
    }

    public boolean isPlaying() {
        // Returns play-when-ready rather than the actual playing state, so it is true while
        // buffering.
        if (player != null)
            return player.getPlayWhenReady();

        return false;
    }

    public void load(PlayListItem playListItem) {
        loadMedia(playListItem, null);
    }

    public void loadMedia(PlayListItem mediaItem, String password) {

        // Items left over from the previous load are dropped before the new item replaces them.
        if (pendingMediaSources != null) {
            if (!pendingMediaSources.isEmpty())
                pendingMediaSources.clear();
        }

        this.mediaItem = mediaItem;

        // A password is stored on the item as its player key, which later hides the quality row in
        // the settings dialog.
        if (password != null) {
            mediaItem.setPlayerKey(password);
        }

        // The old player is released first, and its state is saved into trackParameters; the
        // resume index and position are then unset so the new item starts from its default
        // position while keeping the old track parameters.
        releasePlayerResources();
        resumeWindowIndex = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;

        PlayableSourceType playableSourceType = mediaItem.getPlayableSourceType();
        try {
            // LIVE hides seeking and the time bar; LIVE_WITH_REWIND shows the live badge but keeps
            // seek buttons and bar; anything else gets on-demand controls.
            if (playableSourceType == PlayableSourceType.LIVE) {
                vodTimeView.setVisibility(View.GONE);
                positionText.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                liveLayout.setVisibility(View.VISIBLE);
                fastForwardLayout.setVisibility(View.INVISIBLE);
                rewindLayout.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else if (playableSourceType == PlayableSourceType.LIVE_WITH_REWIND) {
                vodTimeView.setVisibility(View.GONE);
                positionText.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                liveLayout.setVisibility(View.VISIBLE);
                fastForwardLayout.setVisibility(View.VISIBLE);
                rewindLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                vodTimeView.setVisibility(View.VISIBLE);
                positionText.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                liveLayout.setVisibility(View.GONE);
                fastForwardLayout.setVisibility(View.VISIBLE);
                rewindLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // A control view missing from the layout throws here, but the exception is swallowed
            // so the player is still prepared.
            e.printStackTrace();
        }
        preparePlayer(this.mediaItem);

        // Bandwidth chunk accounting and the loaded-byte total start again for each new item.
        BandwidthUtils.startChunkSession();
        LoadStats.totalLoaded = 0;
        startProgressUpdates();

        if (thumbnailsEnabled) {

            if (previewTimeBar != null) {
                previewUrlPrefix = null;
                if (this.mediaItem != null) {
                    String mPreviewUrl = this.mediaItem.getStreamUrl();
                    String baseUrl;
                    String lastSegment;
                    // Example: a stream path ending "/v/index.m3u8" gives the base "/v/thumbs/"
                    // and the prefix "/v/thumbs/index.", to which getPreviewUrl adds the frame
                    // number and ".jpg".
                    if (mPreviewUrl != null) {
                        Uri uri = Uri.parse(mPreviewUrl);
                        lastSegment = uri.getLastPathSegment();
                        baseUrl = mPreviewUrl.replace(lastSegment, "thumbs/");
                        previewUrlPrefix = baseUrl + lastSegment.replace("m3u8", "");
                    }
                }
            }
            if (previewTimeBar != null) {
                // A HEAD request for the first thumbnail (position 0) checks whether thumbnails
                // exist; OkHttp runs PreviewThumbnailCallback on its own thread when the reply
                // arrives.
                String prevUrl = getPreviewUrl(0);
                if (prevUrl != null) {
                    Request request = new Request.Builder()
                            .url(prevUrl)
                            .head()
                            .build();
                    OkHttpClient OkHttp = new OkHttpClient();

                    OkHttp.newCall(request).enqueue(new PreviewThumbnailCallback(this, prevUrl));
                }
            }

        }
    }

    public void releasePlayer() {
        // After the player is torn down, the quality is set back to "auto" and subtitles are saved
        // as off, so the next session starts with defaults.
        releasePlayerResources();

        if (playerPreferences != null) {
            playerPreferences.setSelectedVideoQuality("auto");
            if (playerPreferences.editor != null) {
                playerPreferences.editor.putBoolean("set_subtitle_enabled", false);
                playerPreferences.editor.commit();
            }
        }
        Log.d("BandwidthUtils", "stopChunkSession() called");
        BandwidthUtils.chunkSessionActive = false;
        handler.removeCallbacks(progressRunnable);
        // With context null, preparePlayer returns at once, so this controller plays nothing more
        // until init runs again.
        context = null;
        dataSourceFactory = null;
        trackSelectionDialog = null;
        if (settingsDialog != null) {
            settingsDialog.cancel();
        }
    }

    public final void releasePlayerResources() {
        // Each release clears the static resume offset for all instances.
        resumeOffset = -1;
        if (player != null) {
            // Selection parameters, play state and position are copied before release so the next
            // preparePlayer can reuse them; Math.max clamps a negative position to 0.
            trackParameters = (DefaultTrackSelector.Parameters) player.getTrackSelectionParameters();
            playWhenReady = player.getPlayWhenReady();
            resumeWindowIndex = player.getCurrentMediaItemIndex();
            resumePosition = Math.max(0, player.getCurrentPosition());
            player.release();
            player = null;
            // The selector belongs to the released player; preparePlayer builds a new one.
            trackSelector = null;
        }

        if (videoAdapter != null) {
            videoAdapter.destroy();
        }

        if (adsLoader != null) {
            // The ads loader is detached from the player before release, and any ad views left in
            // the overlay are removed in both branches.
            adsLoader.setPlayer(null);
            if (adsLoader != null) {
                adsLoader.release();
                adsLoader = null;
                playerView.getAdViewGroup().removeAllViews();
            }
        } else {
            playerView.getAdViewGroup().removeAllViews();
        }

        if (analyticsManager != null) {
            analyticsManager.release();
        }
    }

    public void saveState() {
        if (playerView != null) {
            // Pausing before the snapshot means the saved playWhenReady is false, so a later
            // prepare will not restore the playing state.
            playerView.onPause();
            if (player != null) {
                player.setPlayWhenReady(false);
            }

            if (player != null) {
                trackParameters = (DefaultTrackSelector.Parameters) player.getTrackSelectionParameters();
            }

            if (player != null) {
                playWhenReady = player.getPlayWhenReady();
                resumeWindowIndex = player.getCurrentMediaItemIndex();
                resumePosition = Math.max(0, player.getCurrentPosition());
            }
        }
        if (handler != null) {
            // Stops the progress ticks; they start again only through startProgressUpdates, which
            // loadMedia calls.
            handler.removeCallbacks(progressRunnable);
        }
    }

    public void showTrackSelection(FragmentManager fragmentManager) {
        try {
            // trackDialogShowing stops a second dialog from opening; the dismiss callback below
            // clears it.
            if (!trackDialogShowing && TrackSelectionDialog.hasSelectableTracks(trackSelector)) {
                trackDialogShowing = true;
                // Throws if the selector has no mapped track info yet; the catch below swallows it
                // and no dialog opens.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());

                trackSelectionDialog = TrackSelectionDialog.newInstance(trackSelector, (given0) -> {
                    // A choice made in the dialog is applied with the track info captured when the
                    // dialog opened.
                    onTrackChanged2(mappedTrackInfo, given0);
                }, (di) -> {
                    trackDialogShowing = false;
                    // Closing the dialog puts back the fullscreen mode saved in systemUiState,
                    // since the dialog can change the system bars.
                    setFullscreen(systemUiState == 1);
                }, adsEnabled);

                trackSelectionDialog.show(fragmentManager, null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void pause() {
        // Both calls need a view as well as a player, so without a view play and pause do nothing.
        if (player != null) {
            if (playerView != null) {
                playerView.onPause();
                player.setPlayWhenReady(false);
            }
        }
    }

    public void play() {
        if (player != null) {
            if (playerView != null) {
                playerView.onResume();
                player.setPlayWhenReady(true);
            }
        }
    }

    public void seekTo(long milliseconds) {
        if (player != null) {
            try {
                int windowIndex = player.getCurrentMediaItemIndex();
                // The position is taken within the current item; without a current item nothing
                // happens.
                if (windowIndex != C.INDEX_UNSET) {
                    player.seekTo(windowIndex, milliseconds);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void setTitle(String title) {
        // A null title clears the text rather than showing "null".
        String mediaTitle = title == null ? "" : title;
        titleText.setText(mediaTitle);
    }

    public void putRequestHeader(String key, String value) {
        // Stored for the header-adding factory; it has no effect in offline mode or when the plain
        // factory was chosen.
        requestHeaders.put(key, value);
    }

    public void setErrorListener(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void applyQuality(String quality) {
        // With no argument, the stored preference is used, and selectedQuality is updated to
        // match.
        if (quality == null) {
            if (playerPreferences != null) {
                quality = playerPreferences.getSelectedVideoQuality();
                if (quality != null) {
                    selectedQuality = quality;
                }
            }
        }

        // Only a pending, fixed quality is applied. Every "p" is removed before parsing, so "720p"
        // gives overrideVideoHeight(720). "auto" leaves qualityPending set, and a value that is
        // not numeric throws NumberFormatException to the caller.
        if (quality != null && qualityPending) {
            if (!"auto".equalsIgnoreCase(quality)) {
                qualityPending = false;
                quality = quality.replaceAll("p", "");
                overrideVideoHeight(Integer.parseInt(quality));
            }
        }

    }

    public void setSubtitleListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setSubtitleLanguage(String language) {
        if (player == null) return;
        // trackParameters is a snapshot taken at prepare, save or release. The language is added to
        // the player's current parameters, so later selector changes are kept.
        // The snapshot itself is not updated.
        if (trackParameters == null) return;

        TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
        // A null language removes the preference for a text language; the menu then reads "Off"
        // and the subtitle view is hidden.
        builder.setPreferredTextLanguage(language);
        player.setTrackSelectionParameters(builder.build());

        if (settingsDialog != null) {
            TextView subtitleSwitch = settingsDialog.findViewById(R.id.switchSubtitle);
            subtitleSwitch.setText(language == null ? "Off" : language);
            setSubtitlesEnabled(language != null);
            // Picking a subtitle closes the settings dialog if it is still open.
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
        }
    }

    public void setResumeOffset(int milliseconds) {
        if (player != null) {
            // A value above 10 is stored as given. A smaller non-zero value only takes effect
            // while no offset is set, and then becomes the duration in seconds minus 10: a 600000
            // ms item gives 590. Zero changes nothing.
            if (milliseconds > 10) {
                resumeOffset = milliseconds;
            } else if (resumeOffset < 0 && milliseconds != 0) {
                resumeOffset = (player.getDuration() / 1000) - 10;
            }
        }
    }

    public final DefaultMediaSourceFactory buildMediaSourceFactory() {
        if (npawPlugin != null) {
            Media3ExoPlayerBalancer balancer = new Media3ExoPlayerBalancer(this.npawPlugin);
        }

        // Media goes through this controller's data source factory. For items with an ads
        // configuration, createAdsMediaSource supplies the ads loader and the PlayerView hosts the
        // ad UI.
        return new DefaultMediaSourceFactory(this.context).setDataSourceFactory(this.dataSourceFactory)
                .setLocalAdInsertionComponents(this::createAdsMediaSource, playerView);

    }

    public void setupCaptionsToggle() {
        if (captionsCheckBox != null) {
            captionsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setSubtitlesEnabled(isChecked);

            });
        }
    }

    public final AdsLoader createAdsMediaSource(MediaItem.AdsConfiguration adsConfiguration) {
        // One IMA loader is built and reused until releasePlayerResources; the timeout and
        // featured settings are fixed by the item that is current when it is first built.
        if (adsLoader == null) {
            ImaAdsLoader.Builder builder = new ImaAdsLoader.Builder(this.context);
            int mediaLoadTimeoutMs = this.mediaLoadTimeoutMs;
            if (mediaLoadTimeoutMs > 0) {
                builder.setMediaLoadTimeoutMs(mediaLoadTimeoutMs);
            }

            // adEventListener is made in preparePlayer before the media source factory, so it is
            // already set when the loader is built.
            builder.setAdEventListener(this.adEventListener);
            builder.setAdErrorListener(this.adEventListener);
            // For featured items, ad breaks do not start on their own; the IMA SDK waits for them
            // to be started.
            if (mediaItem != null && mediaItem.isFeatured()) {
                ImaSdkSettings imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
                imaSdkSettings.setAutoPlayAdBreaks(false);
                builder.setImaSdkSettings(imaSdkSettings);
            }
            adsLoader = builder.build();
        }
        // Attached to the current player on every call, because each prepare builds a new player.
        adsLoader.setPlayer(this.player);
        return adsLoader;
    }

    public void setUsername(String name) {
        username = name;
        // The header is added only after init has created the data source helper.
        if (mediaSourceHelper != null && name != null) {
            putRequestHeader("x-username", name);
        }
    }

    /** Thumbnails are taken every 5 seconds and named by a zero-padded 7-digit index. */
    public final String getPreviewUrl(long pos) {
        if (previewUrlPrefix == null) return null;
        // Example: 83000 ms is 83 s, and 83 / 5 = 16. Adding 10000000 and dropping the leading 1
        // gives "0000016", so the URL ends in "0000016.jpg".
        pos = pos / 1000;
        long pos1 = (pos / 5) + 10000000;
        String coll = pos1 + "";
        coll = coll.substring(1);
        String imgUrl = previewUrlPrefix + coll + ".jpg";
        Log.d("PrevThum", "loadPreview() called with: currentPosition = [" + pos + "], prevUrl = [" + imgUrl + "]");
        return imgUrl;
    }

    public void setCaptionsVisible(boolean visible) {
        if (captionsCheckBox != null) {
            if (visible) {
                captionsCheckBox.setVisibility(View.VISIBLE);
            } else {
                captionsCheckBox.setVisibility(View.GONE);
            }
        }
    }

    public final List prepareMediaItems(PlayListItem mediaItem) {
        if (mediaItem == null) {
            return Collections.emptyList();
        }

        // The download tracker decides whether this item plays from a finished download.
        DownloadTracker downloadManager = DataSourceHelper.getDownloadTracker(context);

        List mediaItems = new ArrayList<>();
        MediaItem playerMediaItem = PlaylistMapper.toMediaItem(mediaItem);
        MediaItem item = playerMediaItem;
        // Throws if the mapped MediaItem has no local configuration (no URI).
        DownloadRequest downloadRequest =
                downloadManager.getDownloadRequest(Assertions.checkNotNull(item.localConfiguration).uri);
        // A downloaded item keeps its metadata but takes the download's ID, URI, cache key, MIME
        // type and stream keys. With DRM, the stored key set ID lets the offline license be used.
        if (downloadRequest != null) {
            MediaItem.Builder builder = playerMediaItem.buildUpon();
            builder
                    .setMediaId(downloadRequest.id)
                    .setUri(downloadRequest.uri)
                    .setCustomCacheKey(downloadRequest.customCacheKey)
                    .setMimeType(downloadRequest.mimeType)
                    .setStreamKeys(downloadRequest.streamKeys);
            MediaItem.DrmConfiguration drmConfiguration = playerMediaItem.localConfiguration.drmConfiguration;
            if (drmConfiguration != null) {
                builder.setDrmConfiguration(drmConfiguration.buildUpon().setKeySetId(downloadRequest.keySetId).build());
            }
            mediaItems.add(builder.build());
        } else {
            mediaItems.add(playerMediaItem);
        }

        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem item2 = (MediaItem) mediaItems.get(i);
            // Any check that fails returns an empty list, which makes preparePlayer stop. Only the
            // cleartext case also reports an error through showError.
            if (!Util.checkCleartextTrafficPermitted(item2)) {
                showError(R.string.error_cleartext_not_permitted);
                return Collections.emptyList();
            }
            MediaItem.DrmConfiguration drmConfig = Assertions.checkNotNull(item2.localConfiguration).drmConfiguration;
            if (drmConfig != null) {
                if (Util.SDK_INT < 18) {
                    Log.d("StreamKit", "error_drm_unsupported_before_api_18");
                    return Collections.emptyList();
                }
                if (!FrameworkMediaDrm.isCryptoSchemeSupported(drmConfig.scheme)) {
                    Log.d("StreamKit", "error_drm_unsupported_scheme");
                    return Collections.emptyList();
                }
            }
            MediaItem.AdsConfiguration adsConfig = item2.localConfiguration.adsConfiguration;
        }
        return mediaItems;
    }

    public void setSubtitlesEnabled(boolean enabled) {
        // Shows or hides the subtitle view and saves the choice under "set_subtitle_enabled".
        if (playerView != null && playerView.getSubtitleView() != null) {
            playerView.getSubtitleView().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (playerPreferences != null) {
            if (playerPreferences.editor != null) {
                playerPreferences.editor.putBoolean("set_subtitle_enabled", enabled);
                playerPreferences.editor.commit();
            }
        }
    }

    public final void overrideVideoHeight(int expectedVideoHeight) {
        // 0 is ignored. Any other height clears every renderer's overrides, then fixes the track
        // whose height matches exactly.
        if (expectedVideoHeight == 0) return;

        if (trackSelector != null) {
            DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
            if (parameters != null) {
                DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
                MappingTrackSelector.MappedTrackInfo currentInfo = trackSelector.getCurrentMappedTrackInfo();
                if (currentInfo != null) {
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                            Assertions.checkNotNull(currentInfo);

                    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                        builder.clearSelectionOverrides(i).setRendererDisabled(i, false);
                        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);

                        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                            TrackGroup trackGroup = trackGroups.get(groupIndex);
                            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                                final Format format = trackGroup.getFormat(trackIndex);
                                // When several tracks share the height, the last one scanned is
                                // kept. When none matches (asking for 480 with only 360 and 720),
                                // only the cleared overrides are applied, leaving adaptive
                                // selection.
                                if (format.height == expectedVideoHeight) {
                                    DefaultTrackSelector.SelectionOverride override =
                                            new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);

                                    builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), override);
                                }
                            }
                        }
                    }
                    trackSelector.setParameters(builder);
                }
            }

        }
    }

    /** Shows the next-content prompt (starting its countdown) or hides it again. */
    public final void nextContentUiVisibility(int visibility) {
        if (playerView == null) return;
        if (player == null) return;
        // Ignored during an ad and when the prompt already has the requested visibility, so the
        // countdown is never restarted.
        if (player.isPlayingAd()) return;
        if (nextContentWrapper == null) return;
        if (nextContentWrapper.getVisibility() == visibility) return;
        Log.d("StreamKit", "nextContentUiVisibility() called with: visibility = [" + visibility + "]");
        // The prompt appears only when autoplay is on in preferences and next content is enabled.
        // Any other VISIBLE request falls through to the hide path below.
        if (visibility == View.VISIBLE) {
            if (playerPreferences != null) {
                SharedPreferences prefs = playerPreferences.prefs;
                if ((prefs != null ? prefs.getBoolean("auto_play_next", true) : false) && nextContentEnabled) {
                    playerView.setControllerAutoShow(false);
                    playerView.hideController();
                    if (root != null) {
                        root.setVisibility(View.GONE);
                    }
                    // Controller auto-show is turned off and the control root hidden while the
                    // countdown runs; the hide path turns them back on.
                    nextItemTimer.start();
                    nextContentWrapper.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
        playerView.setControllerAutoShow(true);
        nextContentWrapper.setVisibility(View.GONE);
        nextItemTimer.cancel();
    }

    @Override
    public void onDownloadsChanged() {
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    public final void preparePlayer(PlayListItem playListItem) {
        try {
            if (playListItem != null) {
                // The live flag and title are updated even when a player already exists.
                isLive = (playListItem.getPlayableSourceType() == PlayableSourceType.LIVE)
                        || (playListItem.getPlayableSourceType() == PlayableSourceType.LIVE_WITH_REWIND);

                setTitle(playListItem.getTitle());
            }

            // A new player is built only when none exists; otherwise the existing player gets
            // pendingMediaSources again without rebuilding them from the item.
            if (player == null) {
                // Context is null after releasePlayer, so nothing is prepared.
                if (context == null) {
                    return;
                }

                subtitlesAvailable = false;

                pendingMediaSources = prepareMediaItems(playListItem);
                // An empty list means a cleartext or DRM check failed, and no player is built.
                if (pendingMediaSources.isEmpty()) {
                    return;
                }

                trackSelector = new DefaultTrackSelector(context);

                if (trackParameters == null) {
                    // The first player is limited to SD video sizes; later players reuse the
                    // parameters saved from the previous one.
                    trackParameters = new DefaultTrackSelector.ParametersBuilder(context).setMaxVideoSizeSd()
                            .build();
                }

                tracks = Tracks.EMPTY;

                if (dataSourceFactory == null) {
                    initDataSourceFactory();
                }

                // Must exist before buildMediaSourceFactory, because createAdsMediaSource passes
                // it to the IMA loader.
                this.adEventListener = new AdEventAdapter(this, AdAdapter.InsertionType.CLIENT_SIDE);

                ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context);
                playerBuilder.setMediaSourceFactory(this.buildMediaSourceFactory());

                DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(
                        context.getApplicationContext());
                playerBuilder.setRenderersFactory(rendererFactory);

                // Only positive increments are set; otherwise the player keeps its default seek
                // steps.
                if (seekForwardMs > 0) {
                    playerBuilder.setSeekForwardIncrementMs(seekForwardMs);
                }
                if (seekBackMs > 0) {
                    playerBuilder.setSeekBackIncrementMs(seekBackMs);
                }
                player = playerBuilder.setTrackSelector(trackSelector).build();

                if (npawPlugin != null) {
                    videoAdapter = npawPlugin
                            .videoBuilder()
                            .setPlayerAdapter(
                                    new Media3ExoPlayerAdapter(context, player))
                            .setAdAdapter(adEventListener)
                            .build();
                }

                if (trackParameters != null) {
                    // The saved or default parameters replace those of the new track selector.
                    player.setTrackSelectionParameters(trackParameters);
                }

                player.addListener(new PlayerListener(this));

                player.addAnalyticsListener(new EventLogger(trackSelector));

                player.setAudioAttributes(AudioAttributes.DEFAULT, true);

                // The new player always starts as soon as it is ready, whatever value the
                // playWhenReady field holds.
                player.setPlayWhenReady(true);

                playerView.setPlayer(player);

                player.addAnalyticsListener(this.playerListener);

                PlayListItem aSData = this.mediaItem;
                AnalyticsManager nanAdapter = this.analyticsManager;
                if (nanAdapter != null && aSData != null) {
                    // Options come from the item's getSubtitleInfo, or are built from its system
                    // ID, title and live flag when that returns null; metadata is set on them in
                    // both cases.
                    PlayerMediaAnalyticsOptions options = aSData.getSubtitleInfo();
                    if (options == null) {
                        options = new PlayerMediaAnalyticsOptions(
                                aSData.getSystemId(),
                                aSData.getTitle(),
                                isLive
                        );
                    }
                    options.setMetadata(aSData.getMetadata());
                    nanAdapter.attach(this, options);
                }
            }

            // The seek comes before setMediaItems, and setMediaItems is told not to reset the
            // position when a start position exists, so playback resumes there.
            boolean haveStartPosition = resumeWindowIndex != C.INDEX_UNSET;
            if (haveStartPosition) {
                player.seekTo(resumeWindowIndex, resumePosition);
            }

            player.setMediaItems(pendingMediaSources, !haveStartPosition);
            player.prepare();

            // Arms applyQuality to force the stored fixed quality once for this prepare.
            qualityPending = true;

            if (doubleTapOverlay != null) {
                if (player != null) {
                    doubleTapOverlay.setPlayer(player);
                }
            }

        } catch (Exception exception) {
            // Any failure while preparing is only printed; the caller is not told.
            exception.printStackTrace();
        }
    }

    public final void onAutoPlayChanged(CompoundButton buttonView, boolean isChecked) {
        if (playerPreferences != null) {
            if (playerPreferences.editor != null) {
                playerPreferences.editor.putBoolean("auto_play_next", isChecked);
                playerPreferences.editor.commit();
            }
        }
    }

    public final void bindViews() {
        // Reads playerView without a null check, so it depends on init having stored a non-null
        // view.
        root = playerView.findViewById(R.id.rlControllerRootView);
        LinearLayout llPlayController = playerView.findViewById(R.id.llPlayController);

        RelativeLayout rlPlayPauseBtn = playerView.findViewById(R.id.rlPlayPause);

        castIcon = playerView.findViewById(R.id.btSamsungCast);
        settingsIcon = playerView.findViewById(R.id.exo_settings);
        captionsCheckBox = playerView.findViewById(R.id.exo_btn_cc);
        fullScreenIcon = playerView.findViewById(R.id.exo_full_screen);
        pipIcon = playerView.findViewById(R.id.btPip);
        vodTimeView = playerView.findViewById(R.id.viewVodTime);
        positionText = playerView.findViewById(R.id.exo_position);
        durationText = playerView.findViewById(R.id.exo_duration);
        liveLayout = playerView.findViewById(R.id.exo_live);
        progressBar = playerView.findViewById(R.id.exo_progress);
        fastForwardButton = playerView.findViewById(R.id.exo_ffwd);
        rewindButton = playerView.findViewById(R.id.exo_rew);
        fastForwardLayout = playerView.findViewById(R.id.ll_exo_ffwd);
        rewindLayout = playerView.findViewById(R.id.ll_exo_rew);
        errorOverlay = playerView.findViewById(R.id.errorOverlay);
        titleText = playerView.findViewById(R.id.tvMediaTitle);
        errorMessageText = playerView.findViewById(R.id.tvExoErrorMsg);
        retryText = playerView.findViewById(R.id.tvTapToRetry);
        nextContentWrapper = playerView.findViewById(R.id.tvNextContentWrapper);
        nextButtonTimer = playerView.findViewById(R.id.tvNextBtnTimer);
        nextContentText = playerView.findViewById(R.id.tvNextContent);

        if (castIcon != null) {
            // The cast button is given a click handler that does nothing.
            castIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        if (settingsIcon != null) {
            settingsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSettingsDialog();
                }
            });
        }

        if (fullScreenIcon != null) {
            fullScreenIcon.setOnClickListener(new FullscreenClickListener(this));
        }

        if (errorOverlay != null) {
            errorOverlay.setOnClickListener(new ControlsHideClickListener(this));
        }

        if (nextContentWrapper != null) {
            nextContentWrapper.setOnClickListener(new NextItemClickListener(this));
        }

        if (pipIcon != null) {
            pipIcon.setOnClickListener(new NoOpClickListener(this));
        }
        if (fastForwardButton != null) {
            fastForwardButton.setOnClickListener(new SeekForwardClickListener(this));
        }
        if (rewindButton != null) {
            rewindButton.setOnClickListener(new SeekBackClickListener(this));
        }

        // Creates the bottom sheet now, so it exists before any listener asks for it.
        getEventLogger();

        if (playerView != null) {
            DefaultTimeBar timeBar = playerView.findViewById(R.id.exo_progress);
            // Scrub previews work only when the layout's progress view is a PreviewTimeBar;
            // ScrubListener handles scrubbing and PositionUpdater loads the thumbnails.
            if (timeBar != null && timeBar instanceof PreviewTimeBar) {
                previewTimeBar = (PreviewTimeBar) timeBar;
            }

            if (previewTimeBar != null) {
                previewThumb = playerView.findViewById(R.id.ivPreviewThumb);
                previewTimeBar.addListener(new ScrubListener(this));

                previewTimeBar.setPreviewLoader(new PositionUpdater(this));

                // isLive is still false when init first binds the views, because preparePlayer has
                // not run yet.
                if (isLive) {
                    previewTimeBar.setPreviewEnabled(false);
                }
            }
        }
    }

    public final void showError(int messageId) {

        try {
            // Errors reach the app only through resultCallback; without one, or without a view to
            // resolve the string, nothing is shown.
            if (resultCallback != null) {
                View playerView = this.playerView;
                if (playerView != null) {
                    resultCallback.onResult(playerView.getContext().getString(messageId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A negative height restores automatic quality selection. */
    public void setVideoQuality(int height) {
        if (height < 0) {
            // Throws if there is no selector or no mapped track info yet, so it needs a prepared
            // player. With no preferences, only selectedQuality changes and the selector keeps its
            // overrides.
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                    Assertions.checkNotNull(this.trackSelector.getCurrentMappedTrackInfo());
            selectedQuality = "auto";
            if (playerPreferences != null) {
                playerPreferences.setSelectedVideoQuality("auto");
                DefaultTrackSelector trackSelector = this.trackSelector;
                if (trackSelector != null) {
                    DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
                    if (parameters != null) {
                        DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
                        // Clearing every override and re-enabling every renderer returns the
                        // selector to adaptive choice.
                        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                            builder.clearSelectionOverrides(i).setRendererDisabled(i, false);
                        }
                        this.trackSelector.setParameters(builder);
                    }
                }
            }
        } else {
            if (playerPreferences != null) {
                playerPreferences.setSelectedVideoQuality(height + "p");
            }
            // Stored as, for example, "720p", the same form applyQuality and the settings dialog
            // read. A height of 0 is stored as "0p", but overrideVideoHeight ignores it.
            selectedQuality = height + "p";
            overrideVideoHeight(height);
        }
    }

    public void dismissTrackDialog() {
        DialogFragment dialog = this.trackSelectionDialog;
        if (dialog != null) {
            // Does nothing when no track dialog has been created; trackDialogShowing is cleared by
            // the dialog's own dismiss callback.
            dialog.dismiss();
        }
    }
}
