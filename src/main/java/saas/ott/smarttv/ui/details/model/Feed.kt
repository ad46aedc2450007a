/*
 * Describes a feed, from broadcast country and catch-up flag to owner, session time and playback
 * source; Gson parses it, and Android components pass it between themselves as a Parcelable.
 * writeToParcel walks the fields in declaration order and writes each nullable non-string field
 * behind an int flag. FeedCreator, reached through CREATOR, reads the flags and values back in
 * exactly that order to rebuild the constructor arguments. The nested Category, Epg, ContentOwner
 * and Source objects write their own fields into the same parcel, so each of their writers must
 * match its creator, or every later read in the feed shifts.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Feed(
    @SerializedName("broadcastCountry")
    private val broadcastCountry: String? = null,
    @SerializedName("catchupActive")
    private val catchupActive: Boolean? = null,
    @SerializedName("category")
    private val category: Category? = null,
    @SerializedName("description")
    private val description: String? = null,
    @SerializedName("epg")
    private val epg: Epg? = null,
    @SerializedName("language")
    private val language: String? = null,
    @SerializedName("contentOwner")
    private val contentOwner: ContentOwner? = null,
    @SerializedName("securityKeyId")
    private val securityKeyId: String? = null,
    @SerializedName("sessionTime")
    private val sessionTime: Int? = null,
    @SerializedName("source")
    val source: Source? = null
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(broadcastCountry)
        if (this.catchupActive == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // catchupActive becomes two ints: true gives 1 then 1, false gives 1 then 0, and null
            // gives a lone 0.
            dest.writeInt(if (catchupActive == true) 1 else 0)
        }
        if (category == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested object writes straight into this parcel with no length prefix, so its
            // creator must read back exactly what it wrote.
            category.writeToParcel(dest, flags)
        }
        dest.writeString(description)
        if (epg == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            epg.writeToParcel(dest, flags)
        }
        dest.writeString(language)
        if (contentOwner == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            contentOwner.writeToParcel(dest, flags)
        }
        dest.writeString(securityKeyId)
        if (sessionTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sessionTime)
        }
        if (source == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            source.writeToParcel(dest, flags)
        }
    }

    class FeedCreator : Parcelable.Creator<Feed> {
        override fun createFromParcel(parcel: Parcel): Feed {
            return Feed(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else saas.ott.smarttv.ui.details.model.Epg.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ContentOwner.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else saas.ott.smarttv.ui.details.model.Source.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<Feed?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Feed> = FeedCreator()
    }
}
