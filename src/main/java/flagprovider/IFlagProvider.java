/*
 * Declares the remote flag lookups, each taking a key, a fallback value and an int source and
 * returning a typed value, plus an init call taking an object wrapper; any call can throw
 * RemoteException.
 */
package flagprovider;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IFlagProvider extends IInterface {
    boolean getBooleanFlagValue(String key, boolean defaultValue, int source) throws RemoteException;

    int getIntFlagValue(String key, int defaultValue, int source) throws RemoteException;

    long getLongFlagValue(String key, long defaultValue, int source) throws RemoteException;

    String getStringFlagValue(String key, String defaultValue, int source) throws RemoteException;

    void init(IObjectWrapper objectWrapper) throws RemoteException;
}
