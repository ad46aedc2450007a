/*
 * Describes one page from a metadata response: its analytics, placeholderApi string, name,
 * description and slug, each null when missing from the JSON.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

data class MetadataPageRes(
    @SerializedName("analytics") val analytics: Analytics? = null,
    @SerializedName("placeholderApi") val placeholderApi: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("slug") val slug: String? = null
)
