/*
 * EPG reference that carries a name, a service id and a service provider; Gson parses it from
 * JSON, and components pass it between themselves as a Parcelable.
 */
package saas.ott.smarttv.ui.details.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Epg(
    @SerializedName("name")
    private val name: String? = null,
    @SerializedName("serviceId")
    private val serviceId: String? = null,
    @SerializedName("serviceProvider")
    private val serviceProvider: String? = null
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three strings are written in declaration order, and EpgCreator reads them back in the
     * same order. writeString and readString carry nulls themselves, so no presence flag is
     * needed.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(serviceId)
        dest.writeString(serviceProvider)
    }

    class EpgCreator : Parcelable.Creator<Epg> {
        override fun createFromParcel(parcel: Parcel): Epg {
            return Epg(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Epg?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Epg> = EpgCreator()
    }
}
