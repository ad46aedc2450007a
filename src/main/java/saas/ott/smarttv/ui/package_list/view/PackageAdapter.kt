/*
 * Displays subscription packages in a RecyclerView, one row per PackageItem showing its name and a
 * formatted price. The activity pushes a whole list through setItems, which replaces the adapter's
 * own copy and redraws every row; binding then reads from that copy by position.
 */
package saas.ott.smarttv.ui.package_list.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.subscription2.PriceFormatter
import app.ui.binding.ConstraintRowBinding
import saas.ott.smarttv.ui.subscription.model.PackageItem
import saas.ott.smarttv.ui.subscription.model.Pricing

class PackageAdapter : RecyclerView.Adapter<PackageAdapter.PackageViewHolder>() {

    private val items = mutableListOf<PackageItem>()

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not alter the
     * rows until setItems is called again.
     */
    fun setItems(newItems: List<PackageItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding =
            ConstraintRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return PackageViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) =
        holder.bind(items[position])

    companion object

    inner class PackageViewHolder(private val binding: ConstraintRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PackageItem) {
            binding.secondText.text = item.name
            // The price is built by PriceFormatter.pricingOf for this item and turned into text
            // through priceTextOf.
            binding.firstText.text = PriceFormatter.pricingOf(item).priceTextOf()
        }

        private fun Pricing.priceTextOf(): String = PriceFormatter.format(this)
    }
}
