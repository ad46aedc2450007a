/*
 * Converts the app's AnalyticsOptions2 into NPAW AnalyticsOptions and starts the NPAW plugin with
 * them. createOptions returns null when no config is given, so callers need a non-null result
 * before calling initPlugin. initPlugin initializes the provider and then returns its shared
 * instance.
 */
package analytics.youbora

import app.analytics.AnalyticsOptions2
import com.npaw.NpawPlugin
import com.npaw.NpawPluginProvider
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.util.extensions.Log
import saas.ott.smarttv.MainApplication

object YouboraSetup {
    fun createOptions(config: AnalyticsOptions2?): AnalyticsOptions? {
        if (config == null) {
            return null
        }

        val options = AnalyticsOptions()
        options.isEnabled = true
        options.username = config.apiKey
        // isContentSendTotalBytes mirrors the config's isEnabled flag, while the plugin itself is
        // always enabled.
        options.isContentSendTotalBytes = config.isEnabled

        return options
    }

    fun initPlugin(
        bplayerAnalyticsConfig: AnalyticsOptions2,
        youboraOptions: AnalyticsOptions,
        mInstance: MainApplication
    ): NpawPlugin {
        NpawPluginProvider.initialize(
            bplayerAnalyticsConfig.accountCode,
            mInstance,
            youboraOptions,
            null,
            null,
            Log.Level.VERBOSE
        )
        // The shared instance is read only after initialize has run with the account code.
        return NpawPluginProvider.getInstance()
    }
}
