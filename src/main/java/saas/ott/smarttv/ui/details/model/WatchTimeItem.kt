/*
 * Gson model of one contentId's progress: duration, percentage and totalDuration, each left null
 * when its key is missing.
 */
package saas.ott.smarttv.ui.details.model

import com.google.gson.annotations.SerializedName

data class WatchTimeItem(
    @SerializedName("duration")
    val duration: Long? = null,
    @SerializedName("percentage")
    val percentage: Double? = null,
    @SerializedName("contentId")
    var contentId: String? = null,
    @SerializedName("totalDuration")
    val totalDuration: Long? = null,
)
