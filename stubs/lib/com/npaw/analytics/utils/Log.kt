// Stand-in for the NPAW SDK's analytics log category (not served here).
package com.npaw.analytics.utils

object Log {
    private val category = com.npaw.shared.extensions.Log.Category("NpawAnalytics")

    val com.npaw.shared.extensions.Log.analytics: com.npaw.shared.extensions.Log.Category
        get() = category
}
