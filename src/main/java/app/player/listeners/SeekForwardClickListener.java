/*
 * On click, seeks the controller's player forward by its seekForwardMs; it does nothing when there
 * is no player.
 */
package app.player.listeners;

import android.view.View;

import androidx.media3.common.Player;

import app.player.PlayerController;

public final class SeekForwardClickListener implements View.OnClickListener {
    public final PlayerController player;

    public SeekForwardClickListener(PlayerController player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        PlayerController playerController = this.player;
        Player player = playerController.player;
        if (player != null) {
            // The target is relative to the current position: at 30000 ms with seekForwardMs
            // 10000, it seeks to 40000.
            player.seekTo(player.getCurrentPosition() + playerController.seekForwardMs);
        }
    }
}
