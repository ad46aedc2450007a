/*
 * GenreItem holds one genre record mapped from JSON by Gson through the SerializedName keys, and
 * it can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must agree on the same field order: id, name, platformId.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GenreItem(
	@SerializedName("id")
	val id: String? = null,
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("platformId")
	val platformId: String? = null
) : Parcelable, Serializable {

	companion object CREATOR : Parcelable.Creator<GenreItem> {
		override fun createFromParcel(parcel: Parcel): GenreItem {
			// Parcel reads are positional, so the three readString calls must follow the write
			// order. Adding or reordering a field means changing both methods together.
			return GenreItem(parcel.readString(), parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<GenreItem?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(name)
		parcel.writeString(platformId)
	}
}
