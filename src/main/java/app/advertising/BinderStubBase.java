package app.advertising;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of a binder interface; the binder is its own interface. The library's base class
 * (play-services-ads-identifier) keeps no constructor a subclass outside its package can call.
 */
public abstract class BinderStubBase extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }
}
