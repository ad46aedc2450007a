/*
 * MoreContent is a Gson-mapped page of related content: a list of ContentItem plus paging
 * Metadata. Unlike its neighbours it is not Parcelable.
 */
package saas.ott.smarttv.ui.details.model

import com.google.gson.annotations.SerializedName
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.ui.home.model.Metadata

data class MoreContent(
	@SerializedName("items")
	val contentItems: ArrayList<ContentItem>? = null,

	@SerializedName("metadata")
	val metadata: Metadata? = null
) {
	/**
	 * items is a read-only alias that returns the same list reference as contentItems, without
	 * copying it.
	 */
	val items: ArrayList<ContentItem>? get() = contentItems
}
