/*
 * Turns a player error into the pair that the media3 error display expects, and on network
 * failures runs a bounded retry loop through the shared PlayerController. The cause is checked
 * first to build a decoder-specific message. Then a Cronet open failure, or connection or HTTP
 * text in the message, decides between calling prepare() again and showing the controller's error
 * overlay. Retries are counted in playerView.pendingIndex, which PlayerListener resets to 0 once
 * playback reaches STATE_READY, so the limit applies to each run of failures. The returned code is
 * always 0.
 */
package app.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.common.ErrorMessageProvider;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.cronet.CronetDataSource;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import saas.ott.smarttv.R;

public final class PlaybackErrorMessageProvider implements ErrorMessageProvider<PlaybackException> {

    /**
     * Controller whose context, player, overlay views, retry counter and result callback this
     * provider reads and changes.
     */
    public final PlayerController playerView;


    public PlaybackErrorMessageProvider(PlayerController playerView) {
        this.playerView = playerView;
    }

    @Override
    public Pair<Integer, String> getErrorMessage(@NonNull PlaybackException playbackException) {
        // Without a context no message can be resolved, so every branch is skipped and the generic
        // pair is returned.
        Context context = playerView.context;
        int errorCode = 0;
        if (context != null) {
            // Default text; only the decoder branch below replaces it, so the substring checks
            // further down run against either this text or a decoder message.
            String errorString = context.getString(R.string.error_generic);
            Throwable cause = playbackException.getCause();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) cause;
                // A null codecInfo means no codec was chosen, so the message depends on the
                // reason: the decoder query threw, a secure decoder was required, or nothing
                // matched the mime type; otherwise the named codec failed to start.
                if (decoderInitializationException.codecInfo == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = playerView.context.getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = playerView.context.getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                    } else {
                        errorString = playerView.context.getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = playerView.context.getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                }
            }

            if (cause instanceof CronetDataSource.OpenException) {
                CronetDataSource.OpenException cronetException = (CronetDataSource.OpenException) cause;
                // Only this connection status takes the retry path; other Cronet open failures
                // fall through to the text checks below.
                if (cronetException.cronetConnectionStatus == -1) {
                    // pendingIndex can be 0 through 5 before the increment, so up to six prepare()
                    // calls are made; for example, at pendingIndex 6 the pair with "No internet
                    // connection" is returned instead.
                    if (playerView.pendingIndex <= 5) {
                        if (playerView.player != null) {
                            playerView.player.prepare();
                        }
                        playerView.pendingIndex++;

                        Log.d("StreamKit", "getErrorMessage() called with: retryCount = [" + playerView.pendingIndex + "]");
                        // An empty message is returned while retrying, and on this path the result
                        // callback is not called.
                        return Pair.create(errorCode, "");
                    } else {

                        return Pair.create(errorCode, "No internet connection");
                    }
                }
            }

            try {
                if (errorString != null) {
                    // The device's active network decides what happens: a connected device gets
                    // the same bounded retry as above, while a disconnected one shows the
                    // no-connection overlay at once.
                    if (errorString.indexOf("Unable to connect to") != -1) {
                        boolean isConnected = false;

                        if (playerView.context != null) {
                            ConnectivityManager connectivityManager =
                                    (ConnectivityManager) playerView.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                        }


                        if (isConnected) {
                            if (playerView.pendingIndex <= 5) {
                                if (playerView.player != null) {
                                    playerView.player.prepare();
                                }
                                playerView.pendingIndex++;
                                // Retrying, so the error is neither shown nor reported
                                return Pair.create(errorCode, "Playback Failed");
                            } else {
                                // Retries are used up, so the overlay is shown with its retry
                                // control visible and enabled.
                                playerView.errorMessageText.setText("Unable to connect with the server due to network error or server not responding.");
                                playerView.errorOverlay.setVisibility(View.VISIBLE);
                                playerView.retryText.setVisibility(View.VISIBLE);
                                playerView.errorOverlay.setEnabled(true);
                                playerView.retryText.setEnabled(true);
                                playerView.errorMessageText.setEnabled(true);
                            }
                        } else {
                            playerView.errorMessageText.setText("No internet connection");
                            playerView.errorOverlay.setVisibility(View.VISIBLE);
                            playerView.retryText.setVisibility(View.VISIBLE);
                            playerView.errorOverlay.setEnabled(true);
                            playerView.retryText.setEnabled(true);
                            playerView.errorMessageText.setEnabled(true);
                        }

                    } else if (errorString.indexOf("Response code: 404") != -1) {
                        playerView.errorMessageText.setText("Content not found");
                        playerView.errorOverlay.setVisibility(View.VISIBLE);
                        playerView.retryText.setVisibility(View.VISIBLE);
                        playerView.errorOverlay.setEnabled(true);
                        playerView.retryText.setEnabled(true);
                        playerView.errorMessageText.setEnabled(true);
                    } else if (errorString.indexOf("Response code: 409") != -1) {

                        if (playerView.context != null) {
                            playerView.errorMessageText.setText(playerView.context.getString(R.string.device_limit_error_msg));
                        } else {
                            playerView.errorMessageText.setText("Session limit exceed");
                        }

                        // Unlike the other cases, 409 hides and disables the retry control and
                        // disables the overlay and text, so the user is offered no retry.
                        playerView.errorOverlay.setVisibility(View.VISIBLE);
                        playerView.retryText.setVisibility(View.GONE);
                        playerView.errorOverlay.setEnabled(false);
                        playerView.retryText.setEnabled(false);
                        playerView.errorMessageText.setEnabled(false);
                    }
                }
                // The callback receives the text even when an overlay was shown, but not when a
                // retry returned early.
                if (playerView.resultCallback != null) {
                    playerView.resultCallback.onResult(errorString);
                }
            } catch (Exception e) {
                // Any exception thrown while touching views or the connectivity service is printed
                // and swallowed, so the generic pair is still returned.
                e.printStackTrace();
            }
            Log.d("StreamKit", "setCustomError() called with: errorString = [" + errorString + "]");
        }
        // Reached both when the context is null and after the overlay handling; only the retry
        // paths above return something else.
        return Pair.create(errorCode, "Playback Failed");

    }
}
