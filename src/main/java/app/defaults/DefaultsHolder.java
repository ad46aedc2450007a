/*
 * Holds one serializers module, built once at class initialisation from five empty maps, and
 * returns that same instance on every getDefault call, so callers share it and nothing is rebuilt
 * per call.
 */
package app.defaults;

import kotlin.collections.MapsKt;
import kotlinx.serialization.modules.SerialModuleImpl;
import kotlinx.serialization.modules.SerializersModule;

public abstract class DefaultsHolder {
    /**
     * Built once at class initialisation from five MapsKt.emptyMap() values.
     */
    private static final SerializersModule defaultInstance = new SerialModuleImpl(
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap()
    );

    public static final SerializersModule getDefault() {
        return defaultInstance;
    }
}
