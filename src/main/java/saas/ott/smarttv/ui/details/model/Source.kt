/*
 * Source is one playback source, holding a channel id, an optional ProtectionScheme, a url and a
 * feed link, mapped from JSON by Gson. Its parcel layout is a string, then an int flag plus the
 * nested scheme fields when the flag is set, then two strings.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Source(
	@SerializedName("encodeChannelId")
	val encodeChannelId: String? = null,
	@SerializedName("protectionScheme")
	val protectionScheme: ProtectionScheme? = null,
	@SerializedName("url")
	val url: String? = null,
	@SerializedName("feedLink")
	val feedLink: String? = null
) : Parcelable, Serializable {
	companion object CREATOR : Parcelable.Creator<Source> {
		override fun createFromParcel(parcel: Parcel): Source {
			// Only a 0 flag produces a null protectionScheme. A nonzero flag hands the parcel to
			// ProtectionScheme.CREATOR, which reads two strings before url and feedLink are read.
			return Source(
				parcel.readString(),
				if (parcel.readInt() == 0) null else ProtectionScheme.CREATOR.createFromParcel(parcel),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Source?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(encodeChannelId)
		// Example: with a scheme present the stream is encodeChannelId, 1, drmId, type, url,
		// feedLink. Without one it is encodeChannelId, 0, url, feedLink.
		if (protectionScheme == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			protectionScheme.writeToParcel(parcel, flags)
		}
		parcel.writeString(url)
		parcel.writeString(feedLink)
	}
}
