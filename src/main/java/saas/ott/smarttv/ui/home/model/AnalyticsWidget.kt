/*
 * Gson-mapped analytics widget identity with mutable id, name and platform id, each null when
 * absent.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

data class AnalyticsWidget(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("platformId")
    var platformId: String? = null
) {
}
