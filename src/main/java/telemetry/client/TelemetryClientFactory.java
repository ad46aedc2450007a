/*
 * Builds the connected client for the telemetry Api. The options given to GoogleApi are turned
 * into a TelemetryServiceClient, which receives the looper, client settings and connection
 * callbacks unchanged. TelemetryApi registers one static instance of this factory.
 */
package telemetry.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

final class TelemetryClientFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context,
                                                             Looper looper,
                                                             ClientSettings clientSettings,
                                                             Object options,
                                                             ConnectionCallbacks connectionCallbacks,
                                                             OnConnectionFailedListener connectionFailedListener) {
        // Options must be a TelemetryLoggingOptions, or a ClassCastException is thrown; they become the client's
        // settings bundle source.
        TelemetryLoggingOptions loggingOptions = (TelemetryLoggingOptions) options;

        // Each call creates a new client, and the factory holds no per-client state, so the single
        // shared instance can serve every TelemetryApi.
        return new TelemetryServiceClient(context,
                looper, clientSettings, loggingOptions, connectionCallbacks, connectionFailedListener);
    }
}
