/*
 * IntegratedApp describes an outside content source, with links, a company name, a vendor content
 * id and an optional ClientConfig, all filled from JSON by Gson. For Parcelable transfer it writes
 * five strings in declaration order, with the nested ClientConfig framed by an int presence flag.
 * createFromParcel reads the values back in that exact sequence.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IntegratedApp(
	@SerializedName("loginApiLink")
	val loginApiLink: String? = null,
	@SerializedName("contentSource")
	val contentSource: String? = null,
	@SerializedName("redirectUrl")
	val redirectUrl: String? = null,
	@SerializedName("companyName")
	val companyName: String? = null,
	@SerializedName("clientConfig")
	val clientConfig: ClientConfig? = null,
	@SerializedName("vendorContentId")
	val vendorContentId: String? = null,
) : Parcelable, Serializable {

	companion object CREATOR : Parcelable.Creator<IntegratedApp> {
		override fun createFromParcel(parcel: Parcel): IntegratedApp {
			// The fifth argument first reads the presence flag. Only 0 yields null; any other
			// value delegates to ClientConfig.CREATOR, which consumes the nested fields before
			// vendorContentId is read.
			return IntegratedApp(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else ClientConfig.CREATOR.createFromParcel(parcel),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<IntegratedApp?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(loginApiLink)
		parcel.writeString(contentSource)
		parcel.writeString(redirectUrl)
		parcel.writeString(companyName)
		// The flag is needed because the reader cannot otherwise tell whether ClientConfig bytes
		// follow. With a null config the stream holds four strings, the int 0 and then
		// vendorContentId.
		if (clientConfig == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			clientConfig.writeToParcel(parcel, flags)
		}
		// vendorContentId is written after the nested config, so it must also be read last.
		parcel.writeString(vendorContentId)
	}
}
