/*
 * Holds one piece of catalogue content as parsed by Gson from JSON, with read-only aliases that
 * map the names callers use onto the stored fields. It can pass between Android components either
 * through Java serialization or as a Parcelable. For the parcel form, writeToParcel lays the
 * fields out in a fixed sequence and ContentItemCreator reads them back in that same sequence.
 * Nullable numbers, nullable booleans and the image list each get an int presence flag first, so
 * null survives the round trip. The companion CREATOR hands reading to a new ContentItemCreator.
 */
package saas.ott.smarttv.ui.home.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * id and bongoId are var so that id can be reassigned and contentId can overwrite the systemId
 * value. selectorName and watchTimePercentage have no SerializedName annotation, and
 * watchTimePercentage starts at 0.0 rather than null.
 */
data class ContentItem(
    @SerializedName("id") var id: String? = null,
    @SerializedName("systemId") var bongoId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("synopsis") val synopsis: String? = null,
    @SerializedName("duration") val duration: Float? = null,
    @SerializedName("contentType") val type: String? = null,
    @SerializedName("firstEpisode") val firstEpisode: String? = null,
    @SerializedName("subscription") val isPremium: Boolean = false,
    @SerializedName("payPerView") val isTvod: Boolean = false,
    @SerializedName("payPerViewInfo") val payPerViewInfo: PayPerViewInfo? = null,
    @SerializedName("images") val images: List<ImageItem>? = null,
    @SerializedName("platformId") val platformId: String? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("analytics") val analytics: AnalyticsContentItem? = null,
    @SerializedName("isRecommended") val isRecommended: Boolean? = null,
    @SerializedName("featureContent") val featureContent: Boolean? = null,
    var selectorName: String? = null,
    var watchTimePercentage: Double? = 0.0
) : Serializable,
    Parcelable {
    /**
     * Names the callers use for these fields: the content id is the systemId field.
     */
    var contentId: String?
        get() = bongoId
        set(value) {
            // Because this writes bongoId, mediaId and the parcel's second string change with it.
            bongoId = value
        }
    /**
     * These aliases have no backing fields, so they are never parcelled separately and always show
     * the current stored values.
     */
    val mediaId: String? get() = bongoId
    val contentType: String? get() = type
    val name: String? get() = title
    val tvodInfo: PayPerViewInfo? get() = payPerViewInfo

    override fun describeContents(): Int {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.bongoId)
        dest.writeString(this.title)
        dest.writeString(this.synopsis)
        // A null duration writes only 0; a duration of 12.5f writes 1 followed by 12.5f, and the
        // reader branches on that first int.
        if (this.duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(this.duration)
        }
        dest.writeString(this.type)
        dest.writeString(this.firstEpisode)
        // Parcels hold these booleans as ints, 1 for true and 0 for false.
        dest.writeInt(if (this.isPremium) 1 else 0)
        dest.writeInt(if (this.isTvod) 1 else 0)
        // Java serialization records null itself, so nested objects need no separate presence
        // flag.
        dest.writeSerializable(this.payPerViewInfo)

        // a presence flag precedes the size so that an empty list stays distinct from null
        val images = this.images
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(images.size)
            images.forEach {
                dest.writeSerializable(it)
            }
        }

        dest.writeString(this.platformId)
        dest.writeString(this.slug)
        dest.writeSerializable(this.analytics)
        // Nullable booleans take up to two ints: null writes just 0, false writes 1 then 0, and
        // true writes 1 then 1.
        if (this.isRecommended == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isRecommended) 1 else 0)
        }

        if (this.featureContent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.featureContent) 1 else 0)
        }

        dest.writeString(this.selectorName)
        if (this.watchTimePercentage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(watchTimePercentage!!)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so changing the order on one
     * side only makes every later read pick up the wrong values.
     */
    class ContentItemCreator: Parcelable.Creator<ContentItem> {
        override fun createFromParcel(source: Parcel): ContentItem {

            val id = source.readString()
            val bongoId = source.readString()
            val title = source.readString()
            val synopsis = source.readString()

            var duration: Float? = null
            if (source.readInt() == 0) {
                duration = null
            } else {
                duration = source.readFloat()
            }

            val type = source.readString()
            val firstEpisode = source.readString()

            // Any non-zero int is read as true.
            val isPremium = if (source.readInt() == 0) false else true
            val isTvod = if (source.readInt() == 0) false else true

            val payPerViewInfo = source.readSerializable() as PayPerViewInfo?

            var images: ArrayList<ImageItem>? = null
            if (source.readInt() == 0) {
                images = null
            } else {
                // For a two-image list the parcel holds 1, then 2, then two serialized ImageItems;
                // the loop reads size entries and casts each one back.
                val size = source.readInt()
                images = ArrayList(size)
                for (i in 0 until size) {
                    images.add(source.readSerializable() as ImageItem)
                }
            }

            val platformId = source.readString()
            val slug = source.readString()
            val analytics = source.readSerializable() as AnalyticsContentItem?

            var isRecommended: Boolean? = null
            if (source.readInt() == 0) {
                isRecommended = null
            } else {
                isRecommended = source.readInt() != 0
            }

            var featureContent: Boolean? = null
            if (source.readInt() == 0) {
                featureContent = null
            } else {
                featureContent = source.readInt() != 0
            }

            val selectorName = source.readString()

            var watchTimePercentage: Double? = null
            if (source.readInt() == 0) {
                watchTimePercentage = null
            } else {
                watchTimePercentage = source.readDouble()
            }

            // Arguments are positional and must follow the constructor's parameter order; the
            // alias properties need no values because they read these fields.
            return ContentItem(id, bongoId, title, synopsis, duration, type, firstEpisode, isPremium, isTvod, payPerViewInfo, images, platformId, slug, analytics, isRecommended, featureContent, selectorName, watchTimePercentage)
        }

        override fun newArray(size: Int): Array<ContentItem?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Android looks this object up by name when unparcelling, and it only delegates to
     * ContentItemCreator.
     */
    companion object CREATOR : Parcelable.Creator<ContentItem> {
        override fun createFromParcel(parcel: Parcel): ContentItem {
            return ContentItemCreator().createFromParcel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ContentItem?> {
            return arrayOfNulls(size)
        }
    }
}
