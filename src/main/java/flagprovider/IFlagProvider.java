package flagprovider;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Typed flag lookups by key; each takes a fallback value and an int source.
 */
public interface IFlagProvider extends IInterface {
    boolean getBooleanFlagValue(String key, boolean defaultValue, int source);

    int getIntFlagValue(String key, int defaultValue, int source);

    long getLongFlagValue(String key, long defaultValue, int source);

    String getStringFlagValue(String key, String defaultValue, int source);

    void init(IObjectWrapper objectWrapper);
}
