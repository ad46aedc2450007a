/*
 * ProtectionScheme carries a DRM id and a type string from JSON and is Parcelable so that Source
 * can embed it.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProtectionScheme(
	@SerializedName("drm_id")
	val drmId: String? = null,

	@SerializedName("type")
	val type: String? = null
) : Parcelable, Serializable{
	companion object CREATOR : Parcelable.Creator<ProtectionScheme> {
		override fun createFromParcel(parcel: Parcel): ProtectionScheme {
			// The fields are read in the order they were written, drmId and then type. Source
			// calls this after reading its own presence flag.
			return ProtectionScheme(parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<ProtectionScheme?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(drmId)
		parcel.writeString(type)
	}
}
