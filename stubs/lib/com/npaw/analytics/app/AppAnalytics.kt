// Stand-in for the NPAW SDK's app analytics (not served here): sessions and navigation are not reported.
package com.npaw.analytics.app

class AppAnalytics {
    fun begin(screenName: String?) {}

    fun end() {}

    fun fireNav(screenName: String?) {}
}
