package telemetry.client;

import features.TelemetryFeatures;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.common.internal.q_2;

/**
 *  Telemetry service client
 */
public final class TelemetryServiceClient extends com.google.android.gms.common.internal.e_2 {

    private final q_2 clientSettings;

    public TelemetryServiceClient(final Context context,
                                  Looper looper,
                                  com.google.android.gms.common.internal.d_2 baseClientBuilder,
                                  q_2 clientSettings,
                                  f_2 connectionCallbacks,
                                  m_2 connectionFailedListener) {
        super(context,
                looper,
                270,
                baseClientBuilder,
                connectionCallbacks,
                connectionFailedListener);
        this.clientSettings = clientSettings;
    }

    @Override
    protected final IInterface e(IBinder iBinder) {
        // A null binder gives no interface rather than a proxy around null.
        if (iBinder == null) {
            return null;
        }

        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");

        // Reuse the local interface only if it is already a TelemetryServiceProxy; otherwise wrap
        // the binder.
        return iInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) iInterface : new TelemetryServiceProxy(iBinder);
    }

    @Override
    protected final String s() {
        // Intent action used to bind to the telemetry service.
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final String r() {
        // Must equal the descriptor queried in e(), or the local lookup never finds the interface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final Feature[] h() {
        return TelemetryFeatures.apiFeatures;
    }

    @Override
    protected final Bundle m() {
        // Connection extras come from the settings passed to the constructor.
        return clientSettings.b();
    }

    @Override
    protected final boolean v() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        // Services below this version are not used by this client.
        return 203400000;
    }
}
