/*
 * Builds AnalyticsEvent objects from a home-list ContentItem or a details-screen ContentDetails.
 * It copies ids, titles and premium flags and derives lower-case content type and monetization
 * labels. The two entry points treat null differently: toAnalyticsData returns null, while
 * fromContentDetails returns an empty event.
 */
package analytics

import content.ContentItemChecks
import app.contenttype.ContentTypes
import app.model.AnalyticsEvent
import java.util.Locale
import saas.ott.smarttv.ui.details.model.ContentDetails
import saas.ott.smarttv.ui.home.model.ContentItem

object ContentAnalyticsMapper {

    @JvmStatic
    fun toAnalyticsData(item: ContentItem?): AnalyticsEvent? {
        if (item == null) return null
        val analyticsData = AnalyticsEvent()
        analyticsData.contentId = item.bongoId
        analyticsData.title = item.analytics?.title
        // Adds the single type from getItemType, which may be null when the item matches none of
        // the checks.
        analyticsData.addContentType(getItemType(item))
        analyticsData.ownerName = item.analytics?.ownerName
        analyticsData.isPremium = item.isPremium
        // For example, a premium TVOD item gets "tvod", a premium non-TVOD item gets "svod", and
        // anything else gets "free".
        analyticsData.monetizationType = getMonetizationType(item.isPremium, item.isTvod)
        analyticsData.contentType = item.type
        return analyticsData
    }

    @JvmStatic
    fun fromContentDetails(details: ContentDetails?): AnalyticsEvent {
        if (details == null) {
            return AnalyticsEvent()
        }

        return with(AnalyticsEvent()) {
            contentId = details.bongoId
            title = details.analytics?.title
            // Every details event is typed "content". Feeds are also typed "channel", so they
            // carry two types.
            addContentType("CONTENT".lowercase(Locale.ROOT))
            if (ContentTypes.isFeed(details)) {
                addContentType("CHANNEL".lowercase(Locale.ROOT))
            }
            ownerName = details.analytics?.ownerName
            isPremium = details.isPremium
            monetizationType = getMonetizationType(details.isPremium, details.isTvod)
            programName = details.analytics?.programName
            streamType = ContentTypes.getStreamType(details)
            contentLabel = ContentTypes.getContentLabel(details)
            contentType = details.contentType
            categoryName = details.analytics?.categoryName
            this
        }
    }

    private fun getMonetizationType(isPremium: Boolean, isTvod: Boolean): String {
        // isTvod is tested first, so it takes precedence over isPremium.
        return when {
            // Locale.ROOT keeps the lowercased labels the same whatever the device locale.
            isTvod -> "TVOD".lowercase(Locale.ROOT)
            isPremium -> "SVOD".lowercase(Locale.ROOT)
            else -> "FREE".lowercase(Locale.ROOT)
        }
    }

    private fun getItemType(item: ContentItem?): String? {
        if (item == null) return null
        // The checks run in the order content, channel, program, and the first one that matches
        // decides the type.
        if (ContentItemChecks.isContent(item)) {
            return "CONTENT".lowercase(Locale.ROOT)
        }
        if (ContentItemChecks.isChannel(item)) {
            return "CHANNEL".lowercase(Locale.ROOT)
        }
        if (ContentItemChecks.isProgram(item)) {
            return "PROGRAM".lowercase(Locale.ROOT)
        }
        return null
    }
}
