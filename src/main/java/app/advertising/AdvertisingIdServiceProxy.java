/*
 * Client side of the advertising id interface. Each method builds a request parcel through the
 * base class and sends it under its own transaction code. It then reads the answer from the reply
 * parcel and recycles that parcel.
 */
package app.advertising;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.ads_identifier.zzc;

public final class AdvertisingIdServiceProxy extends BinderProxyBase implements AdvertisingIdService {
    AdvertisingIdServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
        android.os.Parcel s = createRequestParcel();
        zzc.zza(s, true);
        // Transaction code 2. The base call has already recycled the request parcel, so from here
        // s holds the reply.
        s = transactAndReadException(2, s);
        flag = zzc.zzb(s);
        s.recycle();
        return flag;
    }

    @Override
    public final String getId() throws RemoteException {
        android.os.Parcel s = transactAndReadException(1, createRequestParcel());
        String string = s.readString();
        s.recycle();
        return string;
    }
}
