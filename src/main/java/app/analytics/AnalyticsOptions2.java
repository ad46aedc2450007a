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
}
