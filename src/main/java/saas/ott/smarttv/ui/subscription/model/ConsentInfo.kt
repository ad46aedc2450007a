/*
 * Gson maps consent details: a consent URL, success and failure callback URLs and a reference id.
 * Every property is private, so outside code cannot read them, but they still feed the generated
 * equals, hashCode and toString.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName

data class ConsentInfo(
        @SerializedName("consentUrl")
        private var consentUrl: String,

        @SerializedName("failedCallbackUrl")
        private var failedCallbackUrl: String,

        @SerializedName("referenceId")
        private var referenceId: String,

        @SerializedName("successCallbackUrl")
        private var successCallbackUrl: String
)
