/*
 * Remote call that carries one TelemetryData to the telemetry service. When run, it takes the
 * connected TelemetryServiceClient's service proxy, sends the data, and then completes the task
 * with a null result.
 */
package telemetry.client;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetryDataRequest implements RemoteCall {

    public final TelemetryData telemetryData;

    public TelemetryDataRequest(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override
    public final void accept(Object anyClient, Object taskCompletionSource) throws RemoteException {
        BaseGmsClient client = (TelemetryServiceClient) anyClient;
        TaskCompletionSource completionSource = (TaskCompletionSource) taskCompletionSource;

        int version = TelemetryApi.DEFAULT_VERSION;

        ((TelemetryServiceProxy) client.getService()).logTelemetryData(telemetryData);
        // Reached only if logTelemetryData did not throw; a RemoteException propagates before the
        // task is completed here.
        completionSource.setResult(null);
    }
}
