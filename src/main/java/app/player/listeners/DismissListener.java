/*
 * When a dialog is dismissed, restores the PlayerController's fullscreen mode from its
 * systemUiState.
 */
package app.player.listeners;

import android.content.DialogInterface;

import app.player.PlayerController;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final PlayerController player;

    public DismissListener(PlayerController playerController) {
        this.player = playerController;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Any systemUiState other than 1, such as 0, turns fullscreen off.
        this.player.setFullscreen(this.player.systemUiState == 1 ? true: false);
    }
}
