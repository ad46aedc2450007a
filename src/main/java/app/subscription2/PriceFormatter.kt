package app.subscription2

import saas.ott.smarttv.ui.subscription.model.PackageItem
import saas.ott.smarttv.ui.subscription.model.Pricing
import java.util.Locale

/**
 * Price text of a package row: the local price when the package has one, else its standard price.
 */
object PriceFormatter {

    @JvmStatic
    fun pricingOf(item: PackageItem): Pricing {
        val local = item.localPrice
        if (local?.price != null) return local
        return Pricing(null, item.standardPrice, item.currency)
    }

    /** "BDT 50" or "USD 2.99": whole amounts without decimals; no currency gives the amount alone. */
    @JvmStatic
    fun format(pricing: Pricing): String {
        val price = pricing.price ?: 0.0
        val amount = if (price % 1.0 == 0.0) price.toLong().toString() else String.format(Locale.ROOT, "%.2f", price)
        return if (pricing.currency.isNullOrEmpty()) amount else "${pricing.currency} $amount"
    }
}
