/*
 * Request body naming a transaction to end; state defaults to EXPIRED when omitted.
 */
package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName

data class RemoveSubsRqb(
    @SerializedName("transactionId")
    val transactionId: String?,
    @SerializedName("state")
    val state: String = "EXPIRED"
)
