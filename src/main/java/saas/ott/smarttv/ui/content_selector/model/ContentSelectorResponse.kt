package saas.ott.smarttv.ui.content_selector.model

import com.google.gson.annotations.SerializedName
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.Metadata

/**
 * One page of a content selector: its items (also read as contents) and the metadata with the
 * selector widget and pagination.
 */
data class ContentSelectorResponse(
    @SerializedName("items") val items: List<ContentItem>? = null,
    @SerializedName("metadata") val metadata: Metadata? = null
) {
    val contents: List<ContentItem>?
        get() = items
}
