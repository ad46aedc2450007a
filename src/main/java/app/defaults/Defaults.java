package app.defaults;

import kotlinx.serialization.modules.SerializersModule;

/**
 * Access point for the shared {@link SerializersModule} instance.
 */
public abstract class Defaults {

    /**
     * Every call returns the same instance, the one held by DefaultsHolder.
     */
    public static final SerializersModule getDefault() {
         return DefaultsHolder.getDefault();
    }
}
