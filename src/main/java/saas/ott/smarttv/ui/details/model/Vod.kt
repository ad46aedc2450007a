/*
 * Holds one item's details (episode, season, owner, intro-skip marks, duration and more) as Gson
 * fills them from the JSON keys in the SerializedName annotations, and carries the item between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must keep one
 * shared order: the fourteen constructor values in declaration order, then relatedContent,
 * maturityRating and detailsText. Nullable numbers and nested objects travel as a 0/1 marker
 * followed by the value only when the marker is 1, while strings go through writeString. Changing
 * the order on one side without the other shifts every later read.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Vod(
    @SerializedName("activeEncode")
    val activeEncode: ActiveEncode? = null,
    @SerializedName("category")
    val category: Category? = null,
    @SerializedName("episodeName")
    val episodeName: String? = null,
    @SerializedName("episodeNo")
    val episodeNo: Int? = null,
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("nextEpisodeStart")
    val nextEpisodeStart: Int? = null,
    @SerializedName("owner")
    val contentOwner: ContentOwner? = null,
    @SerializedName("programId")
    val programId: String? = null,
    @SerializedName("releaseDate")
    val releaseDate: String? = null,
    @SerializedName("season")
    val season: Int? = null,
    @SerializedName("skipIntroEnd")
    val skipIntroEnd: Int? = null,
    @SerializedName("skipIntroStart")
    val skipIntroStart: Int? = null,
    @SerializedName("synopsis")
    val synopsis: String? = null,
    @SerializedName("videoDuration")
    val videoDuration: Double? = null
): Serializable, Parcelable {
    /**
     * These three are declared in the body, not the primary constructor, so data-class equals,
     * hashCode, copy and toString ignore them; Gson still sets them as fields.
     */
    @SerializedName("relatedContent")
    var relatedContent: Category? = null
    @SerializedName("maturityRating")
    var maturityRating: String? = null
    @SerializedName("detailsText")
    var detailsText: String? = null

    /**
     * Names the callers use for these fields; the duration in whole seconds.
     */
    val seriesId: String? get() = programId
    val seasonId: Int? get() = season
    /**
     * toInt truncates toward zero, so 125.9 becomes 125; NaN would give 0.
     */
    val duration: Int? get() = videoDuration?.toInt()
    val storyline: String? get() = synopsis
    val episodeOrder: Int? get() = episodeNo

    // Each nullable value is preceded by a 0/1 presence marker
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else ActiveEncode.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ContentOwner.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    ) {
        // Read after the primary constructor has consumed its fourteen values, matching the tail
        // of writeToParcel.
        relatedContent = if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel)
        maturityRating = parcel.readString()
        detailsText = parcel.readString()
    }

    /**
     * Mirrors the parcel constructor step for step, e.g. episodeNo = 3 writes 1 then 3, while a
     * null episodeNo writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (activeEncode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            activeEncode.writeToParcel(parcel, flags)
        }
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        }
        parcel.writeString(episodeName)
        if (episodeNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(episodeNo)
        }
        parcel.writeString(language)
        if (nextEpisodeStart == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(nextEpisodeStart)
        }
        if (contentOwner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contentOwner.writeToParcel(parcel, flags)
        }
        parcel.writeString(programId)
        parcel.writeString(releaseDate)
        if (season == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(season)
        }
        if (skipIntroEnd == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(skipIntroEnd)
        }
        if (skipIntroStart == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(skipIntroStart)
        }
        parcel.writeString(synopsis)
        if (videoDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(videoDuration)
        }
        // Copied into a local because a var property cannot be smart-cast after the null check.
        val related = relatedContent
        if (related == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            related.writeToParcel(parcel, flags)
        }
        parcel.writeString(maturityRating)
        parcel.writeString(detailsText)
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field it needs to rebuild
     * a Vod; the other nested types supply their own CREATOR in the same way.
     */
    companion object CREATOR : Parcelable.Creator<Vod> {
        override fun createFromParcel(parcel: Parcel): Vod {
            return Vod(parcel)
        }

        override fun newArray(size: Int): Array<Vod?> {
            return arrayOfNulls(size)
        }
    }


}
