/*
 * Holds an image's code and location; being Serializable lets ContentItem parcel it.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageItem(
    @SerializedName("code") val code: String? = null,
    @SerializedName("location") val location: String? = null,
) : Serializable
