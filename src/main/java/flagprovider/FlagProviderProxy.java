package flagprovider;

import android.os.IBinder;

import binder.BaseProxy;

public final class FlagProviderProxy extends BaseProxy implements IFlagProvider {
    FlagProviderProxy(IBinder iBinder) {
        // The descriptor must match the remote service's interface name exactly.
        super(iBinder, "com.google.android.gms.flags.IFlagProvider");
    }
}
