/*
 * Shows a list of Subscription records as rows of the item_subscription layout. Each row gets a
 * Subscription or Rental label, a package description looked up from the record's packageId, and
 * either an end date or a remaining-time tooltip. getItemCount and onBindViewHolder read the list
 * passed in directly, so changes to it appear only after the usual adapter notify calls.
 */
package saas.ott.smarttv.ui.home.view.settings

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import saas.ott.smarttv.R
import app.subscription2.getDatePrefix
import app.subscription2.isSubscriptionType
import saas.ott.smarttv.ui.details.view.DayRemainingHelper
import saas.ott.smarttv.ui.subscription.model.Subscription
import saas.ott.smarttv.ui.subscription.utils.PackageUtils
import saas.ott.smarttv.utils.DebugLog

class SubscriptionHistoryAdapter(
    private val mContext: Context,
    private val mContentItems: ArrayList<Subscription>
) :
    RecyclerView.Adapter<SubscriptionHistoryAdapter.SubscriptionViewHolder>() {

    private val TAG = "SubHistoryAdapter"

    /**
     * Holds the four text views of one row; requireViewById throws at creation if the inflated
     * layout lacks any of these ids.
     */
    inner class SubscriptionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        var tvSubscriptionType: TextView = root.requireViewById(R.id.tvSubscriptionType)
        var tvPackageName: TextView = root.requireViewById(R.id.tvPackageName)
        var tvPackageExpiry: TextView = root.requireViewById(R.id.subscriptionDate)
        var tvContentExpiry: TextView = root.requireViewById(R.id.tvTooltip)
    }

    // from base class
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return SubscriptionViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_subscription, parent, false)
        )
    }

    override fun onViewAttachedToWindow(holder: SubscriptionViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    // from base class
    override fun getItemCount(): Int {
        return mContentItems.size
    }

    // from base class
    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        try {
            Log.d(TAG, "onBindViewHolder() called with: holder = [${mContentItems.get(position)}], position = [${position}]")

            val packageName = PackageUtils.getPackageDescription(mContentItems[position].packageId)

            // Every record for which isSubscriptionType is false is labelled Rental.
            holder.tvSubscriptionType.text = if (mContentItems[position].isSubscriptionType())
                "Subscription" else "Rental"
            holder.tvPackageName.text = packageName
            holder.tvPackageExpiry.text = "Ends on  ${getDatePrefix(mContentItems[position].expiryDate)}"

            // The end-date line and the tooltip are shown one at a time. Both branches set both
            // visibilities because a recycled holder may still carry the other state. For example,
            // a record with contentExpiryDate set shows only the tooltip.
            if (mContentItems[position].contentExpiryDate != null) {
                holder.tvContentExpiry.visibility = View.VISIBLE
                holder.tvContentExpiry.text = DayRemainingHelper.getTooltipData(mContext, mContentItems[position])
                holder.tvPackageExpiry.visibility = View.GONE
            } else {
                holder.tvContentExpiry.visibility = View.GONE
                holder.tvPackageExpiry.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            DebugLog.logDebug(TAG, "" + e.message)
        }
    }
}
