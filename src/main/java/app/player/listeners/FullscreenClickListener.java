/*
 * Each click flips the controller's prepared flag and sets the hosting Activity's orientation to
 * match it.
 */
package app.player.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.player.PlayerController;

public final class FullscreenClickListener implements View.OnClickListener {
    public final PlayerController player;

    public FullscreenClickListener(PlayerController player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        PlayerController controller = this.player;
        controller.prepared = !controller.prepared;
        Context context = controller.context;
        // Only an Activity context can change orientation; otherwise the flag still flips. 0 is
        // landscape and 7 is sensor portrait, so a true flag means landscape.
        if (context != null && (context instanceof Activity)) {
            ((Activity) context).setRequestedOrientation(controller.prepared ? 0 : 7);
        }
        controller.getClass();
    }
}
