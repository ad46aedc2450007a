/*
 * Response holding a nullable list of content items and optional metadata, each mapped by Gson
 * from its JSON key.
 */
package saas.ott.smarttv.ui.subscription.model.watch_list

import com.google.gson.annotations.SerializedName
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.Metadata

data class ContentListRsp(
    @SerializedName("items")
    val items: List<ContentItem>?,
    @SerializedName("metadata")
    val metadata: Metadata? = null,
)
