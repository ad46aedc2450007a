/*
 * Groups the optional pagination, widget, program and page sections of a metadata response, each
 * null when absent.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

data class Metadata (
    @SerializedName("pagination") val pagination: Pagination? = null,
    @SerializedName("widget") val widget: Widget? = null,
    @SerializedName("program") val program: Program? = null,
    @SerializedName("page") val page: MetadataPageRes? = null
)
