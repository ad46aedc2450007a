// Stand-in for the NPAW SDK's AnalyticsOptions (not served here): plain settings holder.
package com.npaw.core.options

class AnalyticsOptions {
    var isEnabled: Boolean = false
    var username: String? = null
    var isContentSendTotalBytes: Boolean = false
    var contentCdnNode: String? = null
}
