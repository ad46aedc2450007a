/*
 * Client-side telemetry logging API. It registers an Api named ClientTelemetry.API whose clients
 * come from TelemetryClientFactory. log wraps each TelemetryData in a TelemetryDataRequest, which
 * runs against the connected TelemetryServiceClient. The built call goes through GoogleApi's
 * best-effort write path, and log returns the Task that path gives back.
 */
package telemetry.client;

import com.google.android.gms.tasks.Task;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;

public final class TelemetryApi extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {

    private static final Api.ClientKey clientKey = new Api.ClientKey();

    private static final Api.AbstractClientBuilder clientFactory = new TelemetryClientFactory();

    /**
     * Static, so every TelemetryApi instance shares one Api definition, client factory and client
     * key.
     */
    private static final Api telemetryApi = new Api(
            "ClientTelemetry.API",
            clientFactory,
            clientKey
    );

    public static final int DEFAULT_VERSION = 0;

    public TelemetryApi(Context context,
                        TelemetryLoggingOptions telemetrySettings) {
        super(context,
                telemetryApi,
                telemetrySettings,
                GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task log(TelemetryData telemetryData) {

        TaskApiCall.Builder builder = TaskApiCall.builder();

        builder.setFeatures(zaf.zaa);
        // With this set to false, features the service lacks are not resolved automatically before
        // the call runs.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryDataRequest(telemetryData));

        return doBestEffortWrite(builder.build());
    }
}
