/*
 * Pauses playback while the user drags the time bar, then resumes it only if it was set to play
 * when the drag began. That choice is kept in isLiveFlag.
 */
package app.player.listeners;

import androidx.media3.common.Player;

import app.player.PlayerController;
import timebar.TimeBar;

public final class ScrubListener implements TimeBar.OnScrubListener {
    public final PlayerController player;

    public ScrubListener(PlayerController playerController) {
        this.player = playerController;
    }

    @Override
    public final void onScrubStart(TimeBar timeBar) {
        Player player = this.player.player;
        if (player != null) {
            // If the player is null here, isLiveFlag keeps its earlier value and onScrubStop acts
            // on that.
            this.player.isLiveFlag = player.getPlayWhenReady();
            this.player.player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onScrubMove(TimeBar timeBar, int position, boolean fromUser) {

    }


    @Override
    public final void onScrubStop(TimeBar timeBar) {
        Player player = this.player.player;
        if (player != null && this.player.isLiveFlag) {
            player.setPlayWhenReady(true);
        }
    }
}
