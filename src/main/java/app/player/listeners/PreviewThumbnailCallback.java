/*
 * Handles the OkHttp result of checking a preview thumbnail URL. A failure disables preview on the
 * player's time bar, while a response enables or disables it according to its status, and both
 * outcomes are logged with the URL. The URL is kept only for these log lines.
 */
package app.player.listeners;

import android.util.Log;

import com.mirevio.bongoplayerlib.custom_view.PreviewTimeBar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.player.PlayerController;

public final class PreviewThumbnailCallback implements Callback {
    public final PlayerController player;
    public final String previewUrl;

    public PreviewThumbnailCallback(PlayerController playerController, String str) {
        this.player = playerController;
        this.previewUrl = str;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        PreviewTimeBar previewTimeBar = this.player.previewTimeBar;
        if (previewTimeBar != null) {
            previewTimeBar.setPreviewEnabled(false);
        }

        String previewUrl = this.previewUrl;
        String message = exception.getMessage();
        Log.d("StreamKit", "preview thumbnail =" + previewUrl + " check response = [" + message + "]");
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A null response is ignored and changes nothing.
        if (response != null) {
            PreviewTimeBar previewTimeBar = this.player.previewTimeBar;
            if (previewTimeBar != null) {
                // The preview state follows isSuccessful() of each response, so a later response can
                // switch it back on.
                previewTimeBar.setPreviewEnabled(response.isSuccessful());
            }

            Log.d("StreamKit", String.format("preview thumbnail =%s" + "check response = [%s]", this.previewUrl, response.isSuccessful()));
            // OkHttp responses hold a connection and body until closed, so the response is closed
            // after only its status has been read.
            response.close();
        }
    }
}
