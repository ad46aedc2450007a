/*
 * On click, seeks the controller's player back by its seekBackMs; it does nothing when there is no
 * player.
 */
package app.player.listeners;

import android.view.View;

import androidx.media3.common.Player;

import app.player.PlayerController;

public final class SeekBackClickListener implements View.OnClickListener {
    public final PlayerController player;

    public SeekBackClickListener(PlayerController player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        PlayerController playerController = this.player;
        Player player2 = playerController.player;
        if (player2 != null) {
            // The target is relative to the current position: at 30000 ms with seekBackMs 10000,
            // it seeks to 20000.
            player2.seekTo(player2.getCurrentPosition() - playerController.seekBackMs);
        }
    }
}
