/*
 * Binds to the telemetry service through its start action and descriptor, using dynamic lookup and
 * a minimum APK version. Once bound, createServiceInterface wraps the binder in a
 * TelemetryServiceProxy, which TelemetryDataRequest calls. Each service request carries the
 * logging options' bundle as extra arguments. The features advertised by getApiFeatures come from
 * zaf, the same class that TelemetryApi.log takes its required features from.
 */
package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;

/**
 *  Telemetry service client
 */
public final class TelemetryServiceClient extends GmsClient {

    /**
     * Kept only to supply the extra bundle in getGetServiceRequestExtraArgs.
     */
    private final TelemetryLoggingOptions clientSettings;

    public TelemetryServiceClient(final Context context,
                                  Looper looper,
                                  ClientSettings baseClientBuilder,
                                  TelemetryLoggingOptions clientSettings,
                                  ConnectionCallbacks connectionCallbacks,
                                  OnConnectionFailedListener connectionFailedListener) {
        super(context,
                looper,
                270,
                baseClientBuilder,
                connectionCallbacks,
                connectionFailedListener);
        this.clientSettings = clientSettings;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        // No binder means no connection, so no interface is created.
        if (iBinder == null) {
            return null;
        }

        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");

        // A same-process binder may already return a proxy, which is reused; otherwise a new proxy
        // wraps the remote binder.
        return iInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) iInterface : new TelemetryServiceProxy(iBinder);
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final String getServiceDescriptor() {
        // Must equal the descriptor queried in createServiceInterface(), or the local lookup never finds the interface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final Feature[] getApiFeatures() {
        return zaf.zab;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // Called for each service request; a null clientSettings from the factory's cast would
        // throw NullPointerException here.
        return clientSettings.zaa();
    }

    @Override
    protected final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }
}
