/*
 * Holds six nullable per-platform strings, keyed in JSON by platform name, and passes them between
 * Android components as Serializable or Parcelable. Parceling is a flat run of six strings with no
 * markers, so the Parcel constructor and writeToParcel must list the fields in the same order.
 * Swapping two writes would silently swap those values on the receiving side.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ClientConfig (
   @SerializedName("ANDROID") val android: String? = null,
   @SerializedName("ANDROID_TV") val androidTv: String? = null,
   @SerializedName("WEB") val web: String? = null,
   @SerializedName("IOS") val ios: String? = null,
   @SerializedName("TIZEN") val tizen: String? = null,
    @SerializedName("VIDAA") val vidaa: String? = null
) : Serializable, Parcelable {

    /**
     * Reads the six strings by position only, and nulls round-trip because readString returns null
     * where writeString wrote null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(android)
        parcel.writeString(androidTv)
        parcel.writeString(web)
        parcel.writeString(ios)
        parcel.writeString(tizen)
        parcel.writeString(vidaa)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientConfig> {
        override fun createFromParcel(parcel: Parcel): ClientConfig {
            return ClientConfig(parcel)
        }

        override fun newArray(size: Int): Array<ClientConfig?> {
            return arrayOfNulls(size)
        }
    }
}
