/*
 * Wraps a single url string, both for Gson parsing and for passing between Android components in a
 * Parcel. The parcel holds only that string, so the constructor reads back exactly what
 * writeToParcel writes, and a null url comes back as null.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class mpd(
    @SerializedName("url")
    val url: String? = null
): Serializable, Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<mpd> {
        override fun createFromParcel(parcel: Parcel): mpd {
            return mpd(parcel)
        }

        override fun newArray(size: Int): Array<mpd?> {
            return arrayOfNulls(size)
        }
    }

}
