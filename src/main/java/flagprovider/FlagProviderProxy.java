/*
 * Acts as the client-side Binder proxy for the flag provider interface. Each call packs its
 * arguments into a request parcel from the base class, sends it with a fixed transaction code and
 * reads the typed result from the reply. Codes 1 to 5 go to init and to the boolean, int, long and
 * string lookups. The remote side must read and write fields in the same order and types used
 * here. Nothing here catches RemoteException, so it reaches the caller.
 */
package flagprovider;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.advertising.BinderProxyBase;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class FlagProviderProxy extends BinderProxyBase implements IFlagProvider {
    FlagProviderProxy(IBinder iBinder) {
        // The descriptor is handed to the base class along with the remote binder and must match
        // the name the service side uses.
        super(iBinder, "com.google.android.gms.flags.IFlagProvider");
    }

    // Each lookup sends the key, the fallback value and the source, and reads back the value.
    @Override
    public boolean getBooleanFlagValue(String key, boolean defaultValue, int source) throws RemoteException {
        Parcel request = createRequestParcel();
        request.writeString(key);
        // Booleans travel as ints: true is written as 1 and false as 0.
        request.writeInt(defaultValue ? 1 : 0);
        request.writeInt(source);
        Parcel reply = transactAndReadException(2, request);
        // Any non-zero int reads back as true; e.g. a reply of 2 also gives true.
        boolean value = reply.readInt() != 0;
        // The reply is recycled only after its value has been read, because a recycled parcel can
        // be reused.
        reply.recycle();
        return value;
    }

    @Override
    public int getIntFlagValue(String key, int defaultValue, int source) throws RemoteException {
        Parcel request = createRequestParcel();
        request.writeString(key);
        request.writeInt(defaultValue);
        request.writeInt(source);
        Parcel reply = transactAndReadException(3, request);
        int value = reply.readInt();
        reply.recycle();
        return value;
    }

    @Override
    public long getLongFlagValue(String key, long defaultValue, int source) throws RemoteException {
        Parcel request = createRequestParcel();
        request.writeString(key);
        // The default is written as a 64-bit long, so the reply is read with readLong to keep both
        // sides aligned.
        request.writeLong(defaultValue);
        request.writeInt(source);
        Parcel reply = transactAndReadException(4, request);
        long value = reply.readLong();
        reply.recycle();
        return value;
    }

    @Override
    public String getStringFlagValue(String key, String defaultValue, int source) throws RemoteException {
        Parcel request = createRequestParcel();
        request.writeString(key);
        request.writeString(defaultValue);
        request.writeInt(source);
        Parcel reply = transactAndReadException(5, request);
        // readString yields null if the service wrote a null string.
        String value = reply.readString();
        reply.recycle();
        return value;
    }

    @Override
    public void init(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel request = createRequestParcel();
        // A null wrapper is sent as a null binder instead of being dereferenced.
        request.writeStrongBinder(objectWrapper == null ? null : objectWrapper.asBinder());
        // The reply carries no value and is recycled as soon as the call returns.
        transactAndReadException(1, request).recycle();
    }
}
