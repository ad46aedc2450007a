package saas.ott.smarttv.data.network;

/**
 * Retrofit service NetworkCallImpl builds as an auth service; it declares no calls.
 */
public interface ApiEndpoint {
}
