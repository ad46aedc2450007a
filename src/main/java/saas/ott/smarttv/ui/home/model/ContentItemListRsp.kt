/*
 * Wraps the items array of a content list response parsed by Gson.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

data class ContentItemListRsp(
    @SerializedName("items") val items: List<ContentItem>?
)
