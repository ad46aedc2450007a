/*
 * Urls groups the stream addresses for one item: an optional Hls object, an optional mpd object
 * stored as dashUrl, and a plain mp4 string. Both nested objects are parcelled behind their own
 * int presence flags, in the order hls, mpd, mp4, which createFromParcel mirrors.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Urls(
	@SerializedName("hls")
	val hls: Hls? = null,
	@SerializedName("mpd")
	val dashUrl: mpd? = null,
	@SerializedName("mp4")
	val mp4: String? = null
) : Parcelable, Serializable {
	companion object CREATOR : Parcelable.Creator<Urls> {
		override fun createFromParcel(parcel: Parcel): Urls {
			// The two flag checks run in argument order, so the hls flag and its fields are
			// consumed before the mpd flag is read.
			return Urls(
				if (parcel.readInt() == 0) null else Hls.CREATOR.createFromParcel(parcel),
				if (parcel.readInt() != 0) mpd.CREATOR.createFromParcel(parcel) else null,
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Urls?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	/**
	 * This replaces the generated data-class text and labels dashUrl with its JSON key, mpd.
	 */
	override fun toString(): String {
		return "Urls(hls=$hls, mpd=$dashUrl, mp4=$mp4)"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (hls == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			hls.writeToParcel(parcel, flags)
		}
		// Example: if hls is null and dashUrl is set, the stream is 0, then 1 followed by the mpd
		// fields, then mp4.
		if (dashUrl == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			dashUrl.writeToParcel(parcel, flags)
		}
		parcel.writeString(mp4)
	}
}
