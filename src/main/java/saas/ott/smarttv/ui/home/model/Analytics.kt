/*
 * Gson-mapped analytics descriptor with optional name, id and platform id, each null when absent.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

data class Analytics(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("platformId")
    val platformId: String? = null
) {
}
