/*
 * Click handler that hides the controller's error overlay.
 */
package app.player.listeners;

import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import app.player.PlayerController;

public final class ControlsHideClickListener implements View.OnClickListener {
    public final PlayerController player;

    public ControlsHideClickListener(PlayerController player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        PlayerController playerController = this.player;
        // 8 is View.GONE, so the overlay leaves the layout entirely instead of keeping its space
        // as INVISIBLE would.
        playerController.errorOverlay.setVisibility(8);
        ExoPlayer player = playerController.player;
    }
}
