package saas.ott.smarttv.ui.subscription.model

import com.google.gson.annotations.SerializedName
import saas.ott.smarttv.ui.home.model.Metadata

/**
 * One page of the user's invoices (/subscription/api/v1/invoices). items may be null.
 */
data class PaymentHistoryRsp(
    @SerializedName("items")
    val items: List<PaymentItem>?,
    @SerializedName("metadata")
    val metadata: Metadata? = null,
)
