/*
 * Content owner record that Gson parses from JSON and that Android components pass between
 * themselves as a Parcelable. writeToParcel writes the fields into the parcel in a fixed order.
 * ContentOwnerCreator, exposed through CREATOR, rebuilds an owner by reading the same fields back
 * in that same order. Each nullable non-string field is preceded by an int flag, 0 for null and 1
 * for present, because an int or a list cannot be written to a Parcel as null.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import saas.ott.smarttv.ui.home.model.ImageItem

data class ContentOwner(
    @SerializedName("abbreviation")
    private val abbreviation: String? = null,
    @SerializedName("country")
    private val country: String? = null,
    @SerializedName("id")
    private val id: String? = null,
    @SerializedName("images")
    private val images: List<ImageItem?>? = null,
    @SerializedName("name")
    private val name: String? = null,
    @SerializedName("ownerType")
    private val ownerType: Int? = null,
    @SerializedName("slug")
    private val slug: String? = null
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(abbreviation)
        dest.writeString(country)
        dest.writeString(id)
        // A list of two images is written as 1, then 2, then each item through writeSerializable;
        // a null list is written as a single 0 with no count after it.
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(images.size)
            for (item in images) {
                dest.writeSerializable(item)
            }
        }
        dest.writeString(name)
        if (ownerType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ownerType)
        }
        dest.writeString(slug)
    }

    class ContentOwnerCreator : Parcelable.Creator<ContentOwner> {
        override fun createFromParcel(parcel: Parcel): ContentOwner {
            return ContentOwner(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val imageItemsSize = parcel.readInt()
                    val temp: MutableList<ImageItem?> = ArrayList(imageItemsSize)
                    for (i in 0 until imageItemsSize) {
                        temp.add(parcel.readSerializable() as ImageItem?)
                    }
                    temp
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ContentOwner?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentOwner> = ContentOwnerCreator()
    }
}
