/*
 * Immutable holder of the Youbora analytics account settings that the analytics layer reads
 * through AnalyticsOptions2. The provider, keys and the enabled and debug flags are fixed at
 * construction. Only the cache size can change later, through its setter.
 */
package analyticsconfig;

import app.analytics.AnalyticsOptions2;
import app.analytics.AnalyticsProvider;

/**
 * Account-level analytics settings for the Youbora provider.
 */
public class YouboraOptions implements AnalyticsOptions2 {
    private final AnalyticsProvider provider;
    private final String apiKey;
    private final String accountCode;
    private final boolean enabled;
    private final boolean debug;
    /**
     * Both start at zero. Only the cache size has a setter, so getSessionTimeout returns zero for
     * every instance.
     */
    private int sessionTimeout = 0;
    private int cacheSize = 0;

    public YouboraOptions(AnalyticsProvider provider, String apiKey, String accountCode, boolean enabled, boolean debug) {
        this.provider = provider;
        this.apiKey = apiKey;
        this.accountCode = accountCode;
        this.enabled = enabled;
        this.debug = debug;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    @Override
    public String getAccountCode() {
        return accountCode;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebug() {
        return debug;
    }

    @Override
    public int getSessionTimeout() {
        return sessionTimeout;
    }

    @Override
    public AnalyticsProvider getProvider() {
        return provider;
    }

    @Override
    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }
}
