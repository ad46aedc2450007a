package app.model

/**
 * Analytics description of a content item (see ContentAnalyticsMapper): ids, labels and the
 * content types it was tagged with, in tagging order.
 */
class AnalyticsEvent {
    var contentId: String? = null
    var title: String? = null
    var ownerName: String? = null
    var isPremium: Boolean = false
    var monetizationType: String? = null
    var contentType: String? = null
    var programName: String? = null
    var streamType: String? = null
    var contentLabel: String? = null
    var categoryName: String? = null
    val contentTypes: MutableList<String> = mutableListOf()

    /** Tags the event with a content type; null is ignored. */
    fun addContentType(type: String?) {
        if (type != null) contentTypes.add(type)
    }
}
