/*
 * Keeps process-wide navigation state in companion fields, such as the selected channel, content
 * and details, the related and recommended lists, the theme and the menu ids. Any screen can read
 * or replace these fields. The AppStore instance holds nothing itself; getInstance only makes sure
 * a single one exists.
 */
package saas.ott.smarttv.data

import android.content.Context
import saas.ott.smarttv.ui.details.model.ContentDetails
import saas.ott.smarttv.ui.details.model.MoreContent
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.splash.model.drawer.DynamicThemeRes

class AppStore(context: Context) {
    companion object {
        // Singleton instance
        private var instance: AppStore? = null

        @JvmStatic
        var selectedChannel: ContentItem? = null

        @JvmStatic
        var selectedContent: ContentItem? = null
        @JvmField
        var relatedContent: MoreContent? = null
        @JvmField
        var recommendedContent: MoreContent? = null

        @JvmField
        var selectedDetails: ContentDetails? = null

        @JvmField
        var msisdn: String? = null
        @JvmField
        var theme: DynamicThemeRes? = null
        @JvmField
        var hasPendingSync: Boolean? = null
        /**
         * The numeric fields start at -1 until a screen assigns them.
         */
        @JvmField
        var lastSyncTime: Long = -1
        @JvmField
        var searchMenuId: Int = -1
        @JvmField
        var homeMenuId: Int = -1

        /**
         * Starts as "others" rather than null.
         */
        @JvmField
        var category: String? = "others"
        @JvmField
        var sortOrder: Int = -1
        @JvmField
        var settingsMenuId: Int = -1

        fun getInstance(mContext: Context): AppStore {
            // Only the first call builds the instance, from the application context; later calls
            // ignore mContext.
            if (instance == null) {
                instance = AppStore(mContext.applicationContext)
            }
            return instance!!
        }

    }
}
