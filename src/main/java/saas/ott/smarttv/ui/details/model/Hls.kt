/*
 * Hls wraps the single url string of an HLS stream, mapped by Gson and made Parcelable.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Hls(
	@SerializedName("url")
	val url: String? = null
) : Parcelable, Serializable {
	companion object CREATOR : Parcelable.Creator<Hls> {
		override fun createFromParcel(parcel: Parcel): Hls {
			// This reads the one string that writeToParcel wrote, so nested callers such as Urls
			// stay aligned on the parcel stream.
			return Hls(parcel.readString())
		}

		override fun newArray(size: Int): Array<Hls?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(url)
	}
}
