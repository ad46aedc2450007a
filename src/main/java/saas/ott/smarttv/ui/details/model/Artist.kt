/*
 * Holds an artist filled from JSON and carried in a Parcel. writeToParcel writes four strings,
 * then the images as a presence flag, a count and one serialized ImageItem each, then three more
 * strings. createFromParcel reads the fields in exactly that order, so any field that is added or
 * moved must change in both methods.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import saas.ott.smarttv.ui.home.model.ImageItem

data class Artist(

	@field:SerializedName("country")
	val country: String? = null,

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("gender")
	val gender: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("images")
	val images: List<ImageItem>? = null,

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("platformId")
	val platformId: String? = null,

	@field:SerializedName("slug")
	val slug: String? = null
) : Serializable, Parcelable
{
	override fun describeContents() = 0
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(country)
		writeString(firstName)
		writeString(gender)
		writeString(id)
		// A null list writes only 0, while an empty list writes 1 and then a size of 0, so null
		// and empty stay distinct after reading.
		if (images == null) {
			writeInt(0)
		} else {
			writeInt(1)
			writeInt(images.size)
			images.forEach {
				writeSerializable(it)
			}
		}
		writeString(lastName)
		writeString(platformId)
		writeString(slug)
	}

	companion object CREATOR : Parcelable.Creator<Artist> {
		override fun createFromParcel(parcel: Parcel): Artist {

			val country = parcel.readString()
			val firstName = parcel.readString()
			val gender = parcel.readString()
			val id = parcel.readString()
			val images: List<ImageItem>? =
				if (parcel.readInt() == 0) null
				else {
					val size = parcel.readInt()
					// For two written images the loop reads exactly two serializables, which
					// leaves the parcel positioned at lastName.
					val list = ArrayList<Any?>(size)
					for (i in 0 until size) {
						list.add(parcel.readSerializable())
					}
					// Elements are added unchecked, as they were written
					@Suppress("UNCHECKED_CAST")
					list as List<ImageItem>
				}
			val lastName = parcel.readString()
			val platformId = parcel.readString()
			val slug = parcel.readString()

			return Artist(country, firstName, gender, id, images, lastName, platformId, slug)
		}
		override fun newArray(size: Int): Array<Artist?> = arrayOfNulls(size)
	}
}
