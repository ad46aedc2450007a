/*
 * Counts down ten seconds in one-second steps, writing the remaining seconds into the player's
 * next-button label. When time runs out, it clears the label and changes the next-content UI
 * visibility through the PlayerController.
 */
package app.player.listeners;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import app.player.PlayerController;

public final class NextItemTimer extends CountDownTimer {
    public final PlayerController player;

    public NextItemTimer(PlayerController playerController) {
        super(10000L, 1000L);
        this.player = playerController;
    }

    @Override
    public final void onFinish() {
        TextView nextButtonTimer = this.player.nextButtonTimer;
        if (nextButtonTimer != null) {
            nextButtonTimer.setText("");
        }
        PlayerController playerController = this.player;
        Log.d("StreamKit", "startNextPlaylistItem() called");
        playerController.nextContentUiVisibility(8);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        TextView nextButtonTimer = this.player.nextButtonTimer;
        if (nextButtonTimer != null) {
            // Integer division drops the fraction, so 7400 ms left shows as "7".
            nextButtonTimer.setText("" + (millisUntilFinished / 1000));
        }
    }
}
