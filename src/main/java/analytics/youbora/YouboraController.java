/*
 * Keeps one lazily created controller that wraps an analytics plugin and forwards screen views and
 * session begin and end calls to the plugin's app analytics. getInstance builds the plugin through
 * createYouboraPlugin2, which converts the options from AnalyticsUtils through YouboraSetup. If
 * that conversion yields null, the controller is still cached but holds a null plugin, so every
 * event method returns early. reset clears the cache so the next getInstance builds a fresh
 * plugin, and endSession destroys the plugin provider after ending the session.
 */
package analytics.youbora;

import app.analytics.AnalyticsOptions2;

import android.util.Log;

import com.npaw.NpawPlugin;
import com.npaw.NpawPluginProvider;
import com.npaw.core.options.AnalyticsOptions;

import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.utils.AnalyticsUtils;

public class YouboraController {

    private static YouboraController instance;
    private final NpawPlugin plugin;

    public YouboraController(NpawPlugin youboraPlugin) {
        this.plugin = youboraPlugin;
    }

    private static NpawPlugin createYouboraPlugin2() {
        Log.d("YbController", "createYouboraPlugin() called");
        final AnalyticsOptions2 analyticsOptions = AnalyticsUtils.createYouboraPlugin();
        final AnalyticsOptions analyticsOptions1 = YouboraSetup.INSTANCE.createOptions(analyticsOptions);
        // A null conversion stops setup here, so initPlugin is only reached with both option
        // objects present.
        if (analyticsOptions1 == null) {
            return null;
        }
        return YouboraSetup.INSTANCE.initPlugin(analyticsOptions, analyticsOptions1, MainApplication.getInstance());
    }

    public synchronized static YouboraController getInstance() {
        if (instance == null) {
            instance = new YouboraController(createYouboraPlugin2());
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public static boolean isInitialized() {
        // True only after getInstance has run and plugin creation succeeded.
        return instance != null && instance.plugin != null;
    }

    private boolean isDisabled() {
        return false;
    }

    public NpawPlugin getPlugin() {
        return plugin;
    }

    /**
     * Screen
     */
    public void logScreen(String screenName) {
        if (isDisabled()) return;
        Log.d("YbController", "logScreen() called with: screenName = [" + screenName + "]");

        if (plugin == null) return;
        plugin.getAppAnalytics().fireNav(screenName);
    }

    /**
     * Session
     */
    public void beginSession(String screenName) {
        if (isDisabled()) return;
        Log.d("YbController", "sessionBegin() called with: screenName = [" + screenName + "]");

        if (plugin == null) return;
        plugin.getAppAnalytics().begin(screenName);
    }

    public void endSession() {
        Log.d("YbController", "sessionEnd() called");

        if (plugin == null) return;
        plugin.getAppAnalytics().end();
        NpawPluginProvider.destroy();
    }

}
