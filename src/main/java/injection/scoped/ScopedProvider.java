package injection.scoped;

import javax.inject.Provider;

/**
 * Marker interface for scoped providers.
 */
public interface ScopedProvider<T> extends Provider<T>{}
