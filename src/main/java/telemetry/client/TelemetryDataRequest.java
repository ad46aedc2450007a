package telemetry.client;

import tasks.TaskCompletionSource;

import com.google.android.gms.common.api.internal.p_2;
import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetryDataRequest implements p_2 {

    public final TelemetryData telemetryData;

    public TelemetryDataRequest(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override
    public final void accept(Object anyClient, Object taskCompletionSource) {
        // Throws ClassCastException unless the client is a TelemetryServiceClient.
        com.google.android.gms.common.internal.c_2 client = (TelemetryServiceClient) anyClient;
        TaskCompletionSource completionSource = (TaskCompletionSource) taskCompletionSource;

        int version = TelemetryApi.DEFAULT_VERSION;

        ((TelemetryServiceProxy) client.q()).logTelemetryData(telemetryData);
        // The task always completes with a null result once logging returns without throwing.
        completionSource.setResult(null);
    }
}
