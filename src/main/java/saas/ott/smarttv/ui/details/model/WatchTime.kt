/*
 * Gson wrapper for the "items" array; null when the key is missing.
 */
package saas.ott.smarttv.ui.details.model

import com.google.gson.annotations.SerializedName

data class WatchTime(
    @SerializedName("items")
    val watchTimeItem: List<WatchTimeItem>? = null
)
