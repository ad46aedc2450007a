/*
 * Title text held under the JSON keys bn, en and hi.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

/**
 * Each key is optional and stays null when absent.
 */
data class Title (
    @SerializedName("bn") val bn : String? = null,
    @SerializedName("en") val en : String? = null,
    @SerializedName("hi") val hi : String? = null
)
