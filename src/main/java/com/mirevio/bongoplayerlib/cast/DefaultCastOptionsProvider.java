/*
 * Supplies the Cast framework's options. The receiver app id comes from a string resource, and the
 * default media receiver id is used when the context is null or the lookup throws. Saved-session
 * resume and the reconnection service are turned off, and the receiver app stops when the session
 * ends.
 */
package com.mirevio.bongoplayerlib.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.Collections;
import java.util.List;

import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import saas.ott.smarttv.R;

public final class DefaultCastOptionsProvider implements OptionsProvider {
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Only the default Cast session provider is used; no extra providers are registered.
        return Collections.emptyList();
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        String string;

        // A null context or a failed resource lookup leaves string null so the fallback below
        // applies.
        if (context != null) {
            try {
                string = context.getString(R.string.chrome_cast_default_recv_app_id);
            } catch (Exception e) {
                e.printStackTrace();
                string = null;
            }
        } else {
            string = null;
        }

        // Fall back to the default media receiver
        if (string == null) {
            string = "CC1AD845";
        }

        // Sessions are not resumed or reconnected automatically, and ending one also stops the
        // receiver app.
        return new CastOptions.Builder()
                .setResumeSavedSession(false)
                .setEnableReconnectionService(false)
                .setReceiverApplicationId(string)
                .setStopReceiverApplicationWhenEndingSession(true)
                .build();
    }
}
