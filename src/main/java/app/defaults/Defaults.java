package app.defaults;

/**
 * Access point for the shared {@link DefaultValues} instance.
 */
public abstract class Defaults {

    /**
     * Every call returns the same instance, the one held by DefaultsHolder.
     */
    public static final DefaultValues getDefault() {
         return DefaultsHolder.getDefault();
    }
}
