package app.analytics;

/**
 * Account-level analytics settings; getProvider picks one AnalyticsProvider value, possibly NONE.
 */
public interface AnalyticsOptions2 {
    String getApiKey();

    String getAccountCode();

    boolean isEnabled();

    int getSessionTimeout();

    AnalyticsProvider getProvider();

    /**
     * Which load status the player reports every fifth progress tick: 1 the loaded bytes, 2 none.
     */
    int getCacheSize();
}
