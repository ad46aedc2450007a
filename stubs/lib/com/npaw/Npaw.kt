// Stand-in for the NPAW (Youbora) analytics SDK, which is not served here: the members the app calls,
// doing nothing (no data leaves the device).
package com.npaw

import android.app.Application
import android.content.Context
import com.npaw.analytics.app.AppAnalytics
import com.npaw.analytics.video.VideoBuilder
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.util.extensions.Log

class NpawPlugin internal constructor(val accountCode: String?, val analyticsOptions: AnalyticsOptions) {
    val appAnalytics: AppAnalytics = AppAnalytics()

    fun videoBuilder(): VideoBuilder = VideoBuilder(this)
}

object NpawPluginProvider {
    private var instance: NpawPlugin? = null

    @JvmStatic
    fun initialize(
        accountCode: String?,
        application: Application?,
        options: AnalyticsOptions?,
        balancerOptions: Any?,
        context: Context?,
        logLevel: Log.Level?
    ) {
        instance = NpawPlugin(accountCode, options ?: AnalyticsOptions())
    }

    @JvmStatic
    fun getInstance(): NpawPlugin = instance ?: NpawPlugin(null, AnalyticsOptions()).also { instance = it }

    @JvmStatic
    fun destroy() {
        instance = null
    }
}
