package app.analytics;

import android.content.Context;
import android.util.Log;

import com.npaw.NpawPlugin;

import app.player.PlayerController;

/**
 * Player analytics for one controller: attach starts reporting for an item, release stops it.
 * The NPAW video adapter itself is wired by the controller; this keeps the per-item state and
 * the status updates.
 */
public class AnalyticsManager implements AnalyticsListener {
    public final Context context;
    public final AnalyticsOptions2 options;
    public final NpawPlugin npawPlugin;
    public PlayerController player;
    public PlayerMediaAnalyticsOptions mediaOptions;
    public Object lastStatus;
    public long playhead;

    public AnalyticsManager(Context context, AnalyticsOptions2 options, NpawPlugin npawPlugin) {
        this.context = context;
        this.options = options;
        this.npawPlugin = npawPlugin;
    }

    public void attach(PlayerController player, PlayerMediaAnalyticsOptions mediaOptions) {
        start(player, mediaOptions);
    }

    public void release() {
        stop();
    }

    public void updateStatus(Object status) {
        lastStatus = status;
        Log.d("AnalyticsManager", "updateStatus: " + status);
    }

    @Override
    public void start(PlayerController player, PlayerMediaAnalyticsOptions mediaOptions) {
        this.player = player;
        this.mediaOptions = mediaOptions;
        Log.d("AnalyticsManager", "start: " + mediaOptions);
    }

    @Override
    public void stop() {
        player = null;
        mediaOptions = null;
    }

    @Override
    public void updatePlayhead(long playhead) {
        this.playhead = playhead;
    }

    @Override
    public void onComplete() {
        Log.d("AnalyticsManager", "onComplete");
    }
}
