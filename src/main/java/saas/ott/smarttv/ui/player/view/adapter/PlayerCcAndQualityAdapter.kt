/*
 * Shows a list of either subtitle languages or video quality options as focusable rows, with
 * subtitleMode deciding which. A focused row turns white with black text and switches back when
 * focus leaves. Clicking a row passes the item's title to the OverlayListener. In subtitle mode,
 * the click also moves the single selected flag to that row and redraws the list, so the checkmark
 * follows the choice.
 */
package saas.ott.smarttv.ui.player.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import playercontract.OverlayListener

import saas.ott.smarttv.R
import saas.ott.smarttv.utils.DebugLog

/**
 * selectItem changes the isSelected flag on the item objects in items directly; a null listener
 * makes clicks do nothing.
 */
class PlayerCcAndQualityAdapter(mContext: Context, private val subtitleMode: Boolean, private var items: ArrayList<PlayerCcAndQualityItem>, private var listener: OverlayListener?) :
    RecyclerView.Adapter<PlayerCcAndQualityAdapter.ViewHolder>() {
    private val context = mContext
    private val TAG = "PlayerCcAndQualityAdapter"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.player_cc_and_quality_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val title = item.title
        try {
            // Swaps the background and text colours so the focused row reads as black text on
            // white.
            holder.lyContent.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
                if (hasFocus) {
                    holder.lyContent.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                    holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black))
                } else {
                    holder.lyContent.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
                    holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            }
        } catch (e: Exception) {
            DebugLog.logDebug(TAG, "" + e.message)
        }
        try {
            // Subtitle mode reports the language and updates the selection; quality mode only
            // reports the chosen quality and leaves the checkmark as it is.
            holder.lyContent.setOnClickListener { view: View ->
                if (listener != null) {
                    if (subtitleMode) {
                        listener!!.onSubtitleLanguageSelect(items[position].getValue())
                        selectItem(position)
                    } else {
                        listener?.onQualityChange(items[position].getValue())
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.logDebug(TAG, "" + e.message)
        }
        try {
            holder.tvTitle.text = title
            // GONE removes the checkmark's space from the row, rather than just hiding it.
            if (item.isSelected) {
                holder.imgSelected.visibility = View.VISIBLE
            } else {
                holder.imgSelected.visibility = View.GONE
            }
        } catch (e: Exception) {
            DebugLog.logDebug(TAG, "" + e.message)
        }
    }

    /**
     * Clears every flag before setting the clicked one, so only one item stays selected;
     * notifyDataSetChanged then rebinds all rows. Example: with A, B, C and A selected,
     * selectItem(2) leaves only C selected.
     */
    private fun selectItem(position: Int) {
        for (item in items) {
            item.isSelected = false
        }
        items[position].isSelected = true
        notifyDataSetChanged()
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout that lacks any of these ids fail as soon as the holder is created.
         */
        var tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)!!
        var imgSelected: AppCompatImageButton = itemView.findViewById<AppCompatImageButton>(R.id.imgSelected)!!
        var lyContent: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.lyContent)!!
        var lyRoot: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.lyRoot)!!
    }
}
