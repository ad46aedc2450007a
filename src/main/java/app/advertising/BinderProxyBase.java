/*
 * Shared base for binder proxies. It keeps the remote binder and the interface descriptor, builds
 * request parcels stamped with that descriptor, and runs transactions that hand the reply parcel
 * back to the subclass.
 */
package app.advertising;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    // Each proxy passes the interface name of its remote service
    protected BinderProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final android.os.Parcel createRequestParcel() {
        android.os.Parcel obtain = android.os.Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * The request parcel is always recycled here, so callers must not touch it afterwards. On
     * success the caller owns the reply and must recycle it.
     */
    protected final android.os.Parcel transactAndReadException(int code, android.os.Parcel data) throws android.os.RemoteException {
        android.os.Parcel obtain = android.os.Parcel.obtain();
        try {
            this.binder.transact(code, data, obtain, 0);
            // Rethrows any exception the remote side wrote into the reply.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
