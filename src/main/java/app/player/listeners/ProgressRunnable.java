/*
 * Runs once per second on the player's handler. It reports the position to the playback listener,
 * advances the progress counter and updates analytics every fifth run. It shows the next-content
 * UI once playback is past the resume offset, then schedules itself again.
 */
package app.player.listeners;

import android.util.Log;

import app.analytics.AnalyticsManager;
import app.player.PlayerController;
import player.events.PlaybackListener;
import stats.LoadStats;
import stats.TrackStatusNone;

public final class ProgressRunnable implements java.lang.Runnable{
    public final PlayerController player;

    public ProgressRunnable(PlayerController playerController) {
        this.player = playerController;
    }

    @Override
    public final void run() {
        long currentPos = this.player.getCurrentPosition();
        // Adds 1000 per run whatever time actually elapsed, relying on the one-second repost.
        this.player.progressTime = this.player.progressTime + 1000 ;

        // Trigger progress callback on every second
        PlaybackListener playbackListener = this.player.playbackListener;
        if (playbackListener != null) {
            playbackListener.onProgress(currentPos);
        }

        // Update the analytics status every 5 ticks
        this.player.pendingWindow++;
        // pendingWindow counts 1 to 5, so status is pushed on runs 5, 10, 15; cacheSize values
        // other than 1 or 2 push nothing.
        if (this.player.pendingWindow >= 5) {
            this.player.pendingWindow = 0;

            AnalyticsManager analyticsListener = this.player.analyticsManager;
            if (analyticsListener != null) {
                int cacheSize = this.player.cacheSize;
                if (cacheSize == 2) {
                    analyticsListener.updateStatus(TrackStatusNone.getInstance());
                } else if (cacheSize == 1) {
                    analyticsListener.updateStatus(LoadStats.INSTANCE);
                }
            }
        }

        // Check if the "play next content" button should be visible
        long currentPosSeconds = currentPos / 1000;

        // With resumeOffset 120, a position of 119999 ms gives 119 s and is skipped, while 120000
        // ms qualifies; -1 turns the check off.
        if (currentPosSeconds >= PlayerController.resumeOffset && PlayerController.resumeOffset != -1)  {
            this.player.nextContentUiVisibility(0);
        }

        // Repost the runnable for the next second
        this.player.handler.postDelayed(this.player.progressRunnable, 1000L);

        Log.d("runBplayerProgress", " currentpos = " + currentPosSeconds +
                " targetPositionToShowPlaynextButton = " + PlayerController.resumeOffset);
    }
}
