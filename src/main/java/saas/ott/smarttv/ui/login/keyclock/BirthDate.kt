/*
 * Gson model wrapping a single nullable date string under the key date.
 */
package saas.ott.smarttv.ui.login.keyclock

import com.google.gson.annotations.SerializedName

data class BirthDate(
    @SerializedName("date")
    var date: String?
)
