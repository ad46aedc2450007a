/*
 * Holds an encode's protection scheme and URLs, filled from JSON through the Gson field names and
 * passed on either as a Parcel or through Java serialization. writeToParcel puts a 0/1 presence
 * flag before each nested object, and createFromParcel reads them back in the same order.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ActiveEncode(

	@field:SerializedName("protectionScheme")
	val protectionScheme: ProtectionScheme? = null,

	@field:SerializedName("urls")
	val urls: Urls? = null
) : Serializable, Parcelable
{
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		if (protectionScheme == null) {
			writeInt(0)
		} else {
			writeInt(1)
			protectionScheme.writeToParcel(dest, flags)
		}
		if (urls == null) {
			writeInt(0)
		} else {
			writeInt(1)
			urls.writeToParcel(dest, flags)
		}
	}

	companion object CREATOR : Parcelable.Creator<ActiveEncode> {
		override fun createFromParcel(parcel: Parcel): ActiveEncode {
			// Arguments are evaluated left to right, so the first readInt takes the
			// protectionScheme flag and the second takes the urls flag, matching the write order.
			return ActiveEncode(
				if (parcel.readInt() == 0) null else ProtectionScheme.CREATOR.createFromParcel(parcel),
				if (parcel.readInt() == 0) null else Urls.CREATOR.createFromParcel(parcel)
			)
		}

		override fun newArray(size: Int): Array<ActiveEncode?> = arrayOfNulls(size)
	}

}
