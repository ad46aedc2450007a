package app.defaults;

import kotlin.collections.M_2;

public abstract class DefaultsHolder {
    /**
     * Built once at class initialisation from five M_2.g() values.
     */
    private static final DefaultValues defaultInstance = new DefaultValuesImpl(
            M_2.g(),
            M_2.g(),
            M_2.g(),
            M_2.g(),
            M_2.g()
    );

    public static final DefaultValues getDefault() {
        return defaultInstance;
    }
}
