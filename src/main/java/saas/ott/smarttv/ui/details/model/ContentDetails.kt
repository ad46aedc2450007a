/*
 * Models one content item's details as Gson decodes them from JSON, including nested cast, genre,
 * image, playback and app objects, and passes the item between Android components as Serializable
 * or Parcelable. Derived getters give callers other names for stored fields and flags computed
 * from them. Parceling is a fixed, hand-written sequence: writeToParcel emits each field in
 * declaration order, and nullable objects and lists get a 0/1 marker, with lists then adding their
 * size. The Parcel constructor consumes exactly that sequence, so any field that is added, removed
 * or reordered must change on both sides together.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import saas.ott.smarttv.ui.home.model.AnalyticsContentItem
import saas.ott.smarttv.ui.home.model.ImageItem

data class ContentDetails (
   @SerializedName("analytics") val analytics: AnalyticsContentItem? = null,
   @SerializedName("campaign_tag") val campaignTag: String? = null,
   @SerializedName("castAndCrew") val castAndCrew: List<CastAndCrewItem>? = null,
    @SerializedName("contentType") val contentType: String? = null,
    @SerializedName("genre") val genre: List<GenreItem>? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("images") val images: List<ImageItem>? = null,
    @SerializedName("platformId") val platformId: String? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("systemId") val bongoId: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("vod") val vod: Vod? = null,
    @SerializedName("feed") val feed: Feed? = null,
    @SerializedName("integratedapp") val integratedApp: IntegratedApp? = null,
    @SerializedName("subscription") var isPremium: Boolean = false,
    @SerializedName("payPerView") var isTvod: Boolean = false,
    @SerializedName("first_occurrence_package_id") var firstOccurrencePackageId: String? = null,
    @SerializedName("teaser") val teaser: Vod? = null,
    @SerializedName("graceState") val isOnGrace: Boolean = false,
    var contentPreviousPosition: Long = 0L
) : Serializable, Parcelable {

    /**
     * Names the callers use for these fields: media and content id are the systemId field, the
     * last sync time is the previous position.
     */
    val type: String? get() = contentType
    val mediaId: String? get() = bongoId
    val contentId: String? get() = bongoId
    val genres: List<GenreItem>? get() = genre
    val packageId: String? get() = firstOccurrencePackageId
    val lastSyncTime: Long get() = contentPreviousPosition
    /**
     * True only when neither flag is set; for example, isPremium false with isTvod true gives
     * false.
     */
    val isFree: Boolean get() = !isPremium && !isTvod
    /** Live playback: a FEED (channel) or a live event. */
    val isLive: Boolean get() = "FEED".equals(contentType, ignoreCase = true)
    /**
     * Kept apart from isLive, so a LIVE_EVENT item has isLive false. Both checks ignore case and
     * give false when contentType is null.
     */
    val isLiveEvent: Boolean get() = "LIVE_EVENT".equals(contentType, ignoreCase = true)

    /**
     * The trailing comments name the parameter each read fills, and the unlabeled reads fill
     * integratedApp, teaser and isOnGrace, matching the write order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as AnalyticsContentItem?, // analytics
        parcel.readString(), // campaignTag
        parcel.readInt().let {
            // Null marker first, then the list size
            if (it == 0) null
            else {
                // The size is read only after a nonzero marker, and then each element is read by
                // its CREATOR in turn. For example, marker 1 with size 2 consumes two
                // CastAndCrewItem records.
                val size = parcel.readInt()
                val list = ArrayList<CastAndCrewItem>(size)
                repeat(size) {
                    list.add(CastAndCrewItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
        }, // castAndCrew
        parcel.readString(), // contentType
        parcel.readInt().let {
            // Null marker first, then the list size
            if (it == 0) null
            else {
                val size = parcel.readInt()
                val list = ArrayList<GenreItem>(size)
                repeat(size) {
                    list.add(GenreItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
        }, // genre
        parcel.readString(), // id
        parcel.readInt().let {
            // Null marker first, then the list size
            if (it == 0) null
            else {
                val size = parcel.readInt()
                val list = ArrayList<ImageItem>(size)
                repeat(size) {
                    // Images come back through readSerializable to match writeSerializable on the
                    // write side, unlike cast and genre, which use their own Parcelable encoding.
                    list.add(parcel.readSerializable() as ImageItem)
                }
                list
            }
        }, // images
        parcel.readString(), // platformId
        parcel.readString(), // slug
        parcel.readString(), // systemId
        parcel.readString(), // title
        parcel.readInt().let {
            // A 0 marker means no Vod was written, so nothing more is read for this field.
            if (it == 0) null
            else Vod.CREATOR.createFromParcel(parcel)
        }, // vod
        parcel.readInt().let {
            if (it == 0) null
            else Feed.CREATOR.createFromParcel(parcel)}, //feed
        parcel.readInt().let{if(it == 0) null else
                IntegratedApp.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt() != 0, // isPremium
        parcel.readInt() != 0, //isTvod
        parcel.readString(), // firstOccurrencePackageId


        parcel.readInt().let{
            // The teaser uses the Vod parcel format and the same marker scheme as vod.
            if(it == 0) null else Vod.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt()!=0,
        parcel.readLong() // contentPreviousPosition
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Analytics is written as a Serializable with no separate presence marker ahead of it.
        parcel.writeSerializable(analytics)
        parcel.writeString(campaignTag)
        // A null list writes only 0, while a present list writes 1, its size, then each element,
        // so an empty list (1, 0) stays distinct from null.
        if (castAndCrew == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(castAndCrew.size)
            castAndCrew.forEach { crewItem ->
                crewItem.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(contentType)
        if (genre == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(genre.size)
            genre.forEach { genreItem ->
                genreItem.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(id)
        if (images == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(images.size)
            images.forEach { imageItem ->
                parcel.writeSerializable(imageItem)
            }
        }
        parcel.writeString(platformId)
        parcel.writeString(slug)
        parcel.writeString(bongoId)
        parcel.writeString(title)
        if (vod == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            vod.writeToParcel(parcel, flags)
        }
        if (feed == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            feed.writeToParcel(parcel, flags)
        }
        if (integratedApp == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            integratedApp.writeToParcel(parcel, flags)
        }
        // Booleans are written as the ints 1 or 0, and the constructor turns any nonzero value
        // back into true.
        parcel.writeInt(if (isPremium) 1 else 0)
        parcel.writeInt(if (isTvod) 1 else 0)
        parcel.writeString(firstOccurrencePackageId)
        if (teaser == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            teaser.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isOnGrace) 1 else 0)
        // The previous position is written last as a long, and the constructor reads it last.
        parcel.writeLong(contentPreviousPosition)

    }

    /**
     * Android uses this Creator to rebuild instances from a parcel and to allocate typed arrays,
     * and newArray returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ContentDetails> {
        override fun createFromParcel(parcel: Parcel): ContentDetails {
            return ContentDetails(parcel)
        }

        override fun newArray(size: Int): Array<ContentDetails?> {
            return arrayOfNulls(size)
        }
    }
}
