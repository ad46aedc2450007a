/*
 * Click listener whose only work is dereferencing the controller, so a null controller throws
 * NullPointerException on click.
 */
package app.player.listeners;

import android.view.View;

import app.player.PlayerController;

public final class NoOpClickListener implements View.OnClickListener {
    public final PlayerController player;

    public NoOpClickListener(PlayerController player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        this.player.getClass();
    }
}
