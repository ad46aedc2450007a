/*
 * Gson fills the account code and platform from JSON; missing keys leave them null.
 */
package saas.ott.smarttv.ui.splash.model.drawer

import com.google.gson.annotations.SerializedName

data class YouboraConfig2(
    @SerializedName("accountCode")
    val accountCode: String ?= null,

    @SerializedName("platform")
    val platform: String ?= null
)
