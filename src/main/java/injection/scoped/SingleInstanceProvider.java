package injection.scoped;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * {@link Provider} decorator that delegates to the injected provider to return a single instance of type {@code T}.
 * <p>
 * This class is thread safe, using double-check locking, and does not require synchronization
 * externally since the instance of T will only ever be provided once.
 */
public final class SingleInstanceProvider<T> implements Provider<T> {

    /**
     * A private sentinel that no provider can return, so a null result still counts as set.
     */
    private static final Object NOT_SET = new Object();

    /**
     * Cleared after the first successful get(), so it is only read while instance is unset.
     */
    private volatile Provider<T> provider;
    private volatile Object instance = NOT_SET;

    private SingleInstanceProvider(Provider<T> provider) {
        this.provider = provider;
    }

    /**
     * Wraps the given {@link Provider} in a {@link SingleInstanceProvider}, unless it already is one.
     */
    public static <T> Provider<T> of(Provider<T> provider) {
        Preconditions.checkNotNull(provider);
        // Already caching, so another wrapper would only add a second lock.
        if (provider instanceof SingleInstanceProvider) {
            return provider;
        }
        return new SingleInstanceProvider<T>(provider);
    }

    @SuppressWarnings("unchecked")
    private static <T> T checkResult(Object previous, T result) {
        if (previous != NOT_SET && previous != result) {
            // a recursive call already stored a different instance
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: " + previous
                            + " & " + result + ". This is likely due to a circular dependency.");
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // DCL on, and volatile instance.
        Object r = instance;
        if (r == NOT_SET) {      // Acquire (no locking if already set)
            synchronized (this) {
                // Re-read under the lock, since another thread may have set it while this one
                // waited.
                r = instance;
                if (r == NOT_SET) {
                    r = provider.get();
                    instance = checkResult(instance, r);  // perform instance-specific check before release

                    provider = null;  // don't hold onto provider since we don't need it anymore
                }
            }
        }
        return (T) r;
    }

}
