package telemetry.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Client side of IClientTelemetryService. play-services-base holds the same proxy, but its
 * constructor is package-private there, so the client here builds its own.
 */
public final class TelemetryServiceProxy extends com.google.android.gms.internal.base.zaa {
    TelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    /**
     * One-way call 1 carrying the data; nothing is read back.
     */
    public final void logTelemetryData(TelemetryData telemetryData) throws RemoteException {
        Parcel data = zaa();
        com.google.android.gms.internal.base.zac.zad(data, telemetryData);
        zad(1, data);
    }
}
