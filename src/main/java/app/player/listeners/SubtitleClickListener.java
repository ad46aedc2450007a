/*
 * Opens the player's subtitle selection dialog when the subtitle control is clicked, using the
 * support fragment manager of the player's context.
 */
package app.player.listeners;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.player.PlayerController;

public final class SubtitleClickListener implements View.OnClickListener {
    public final PlayerController player;

    public SubtitleClickListener(PlayerController playerController) {
        this.player = playerController;
    }

    @Override
    public final void onClick(View view) {
        FragmentManager fragmentManager;
        Context context = this.player.context;
        // The dialog is shown only when the context is a FragmentActivity and getSupportFragmentManager() returns
        // non-null; otherwise the click does nothing.
        if ((context instanceof FragmentActivity
                ? ((FragmentActivity) context).getSupportFragmentManager() : null) != null) {
            DialogFragment subtitleDialog = this.player.subtitleDialog;
            // A null subtitleDialog means there is nothing to show, so the click is ignored.
            if (subtitleDialog != null) {
                Context context2 = this.player.context;
                fragmentManager = context2 instanceof FragmentActivity
                        ? ((FragmentActivity) context2).getSupportFragmentManager() : null;
                // The tag lets the fragment manager find this dialog again with findFragmentByTag.
                // The manager is re-read from the same context, so it is non-null here.
                subtitleDialog.show(fragmentManager, "SubtitleSelectionDialog");
            }
        }
    }
}
