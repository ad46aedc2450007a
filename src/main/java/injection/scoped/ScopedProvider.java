package injection.scoped;

import inject.Provider;

/**
 * Marker interface for scoped providers.
 */
public interface ScopedProvider<T> extends Provider<T>{}
