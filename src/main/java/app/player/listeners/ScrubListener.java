package app.player.listeners;

import androidx.media3.common.d0_2;

import app.player.PlayerController;
import timebar.TimeBar;

public final class ScrubListener implements TimeBar.OnScrubListener {
    public final PlayerController player;

    public ScrubListener(PlayerController playerController) {
        this.player = playerController;
    }

    @Override
    public final void onScrubStart(TimeBar timeBar) {
        d0_2 player = this.player.player;
        if (player != null) {
            // The value of j() at scrub start is kept so onScrubStop calls x(true) only if it was
            // true then.
            this.player.isLiveFlag = player.j();
            this.player.player.x(false);
        }
    }

    @Override
    public final void onScrubMove(TimeBar timeBar, int position, boolean fromUser) {

    }


    @Override
    public final void onScrubStop(TimeBar timeBar) {
        d0_2 player = this.player.player;
        // A player that became null during the scrub is skipped.
        if (player != null && this.player.isLiveFlag) {
            player.x(true);
        }
    }
}
