/*
 * Click handler that logs the next-playlist-item request and hides the next-content UI through the
 * controller.
 */
package app.player.listeners;

import android.util.Log;
import android.view.View;

import app.player.PlayerController;

public final class NextItemClickListener implements View.OnClickListener {
    public final PlayerController player;

    public NextItemClickListener(PlayerController player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        PlayerController controller = this.player;
        controller.getClass();
        Log.d("BongoPlayer", "startNextPlaylistItem() called");
        // 8 is View.GONE, passed to the controller as the visibility for the next-content views.
        controller.nextContentUiVisibility(8);
    }
}
