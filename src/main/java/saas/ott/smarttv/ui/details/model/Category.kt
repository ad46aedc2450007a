/*
 * Holds one category record that Gson decodes through the SerializedName keys, and passes it
 * between Android components as Serializable or Parcelable. The Parcel constructor must read
 * fields in the same order writeToParcel writes them: three strings, then priority as an int
 * presence marker followed by its value.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Category (
   @SerializedName("abbreviation") val abbreviation: String? = null,
   @SerializedName("id") val id: String? = null,
   @SerializedName("name") val name: String? = null,
   @SerializedName("priority") val priority: Int? = null
) : Serializable, Parcelable {
    /**
     * The first readInt in the conditional reads the marker, so 0 gives a null priority and
     * nothing more is read. A nonzero marker leads to a second readInt for the value; for example,
     * written ints 1, 5 give priority 5.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(abbreviation)
        parcel.writeString(id)
        parcel.writeString(name)
        // Null marker first, then the value if present
        if (priority == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(priority)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
