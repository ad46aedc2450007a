/*
 * Pairs an artist with its role names and carries them in a Parcel. The artist goes in after a 0/1
 * presence flag, using Artist's own layout, and the roles follow as a string list.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CastAndCrewItem(

	@field:SerializedName("artist")
	val artist: Artist? = null,

	@field:SerializedName("roles")
	val roles: List<String>? = null
) : Serializable, Parcelable
{
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest){
		if (artist == null) {
			writeInt(0)
		} else {
			writeInt(1)
			artist.writeToParcel(dest, flags)
		}
		// writeStringList writes -1 for a null list and createStringArrayList returns null for it,
		// so a null roles value survives the round trip.
		writeStringList(roles)
	}

	companion object CREATOR : Parcelable.Creator<CastAndCrewItem>{
		override fun createFromParcel(parcel: Parcel): CastAndCrewItem {
			return CastAndCrewItem(
				if (parcel.readInt() == 0) null else Artist.CREATOR.createFromParcel(parcel),
				parcel.createStringArrayList(),
			)
		}

		override fun newArray(size: Int): Array<CastAndCrewItem?> = arrayOfNulls(size)
	}
}
