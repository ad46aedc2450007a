/*
 * Carries purchase details, pack, gateway, price, currency, transaction id and country, all
 * nullable.
 */
package app.model

data class PaymentInfo(
    val packId: String?,
    val packTitle: String?,
    val packKeyword: String?,
    val gateway: String?,
    val price: String?,
    val currency: String?,
    val transactionId: String?,
    val country: String?,
)
