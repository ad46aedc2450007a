/*
 * Gson maps a search result's JSON "items" and "metadata" fields into this object; @Keep keeps it
 * from being stripped by code shrinking.
 */
package saas.ott.smarttv.ui.search.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.Metadata

@Keep
data class SearchResponse(
    @SerializedName("items")
    val items: List<ContentItem>,
    @SerializedName("metadata")
    val metadata: Metadata
)
