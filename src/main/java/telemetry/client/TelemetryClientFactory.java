package telemetry.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.common.internal.q_2;

/**
 * Builds the TelemetryServiceClient for the ClientTelemetry API declared in TelemetryApi.
 */
final class TelemetryClientFactory extends com.google.android.gms.common.api.a_2.a_3 {

    @Override
    public final com.google.android.gms.common.api.a_2.f_2 buildClient(Context context,
                                                             Looper looper,
                                                             com.google.android.gms.common.internal.d_2 clientSettings,
                                                             Object options,
                                                             f_2 connectionCallbacks,
                                                             m_2 connectionFailedListener) {
        // Options must be a q_2, or a ClassCastException is thrown; they become the client's
        // settings bundle source.
        q_2 loggingOptions = (q_2) options;

        return new TelemetryServiceClient(context,
                looper, clientSettings, loggingOptions, connectionCallbacks, connectionFailedListener);
    }
}
