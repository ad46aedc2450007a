/*
 * Gson model whose only field maps the JSON "_embedded" object, null when absent.
 */
package saas.ott.smarttv.data.network.userDetection

import com.google.gson.annotations.SerializedName

data class UserDetectionResponse(
    @SerializedName("_embedded")
    val embedded: Embedded? = null
)
