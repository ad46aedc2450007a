/*
 * Builds and fills Leanback cards for content rows. onCreateViewHolder inflates a card sized from
 * dimension resources and tags it with the row values given to the constructor. ContentViewHolder
 * looks up the card's child views once, and bind switches between a "see all" layout and a content
 * layout, showing tags and loading the image with Glide. The card size lives in companion fields
 * that every instance shares and that each create rewrites.
 */
package saas.ott.smarttv.ui.home.presenter

import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import content.ContentItemChecks
import androidx.leanback.widget.Presenter
import saas.ott.smarttv.R
import saas.ott.smarttv.ui.home.model.ContentItem
import saas.ott.smarttv.utils.CommonUtils

class ContentPresenter(
    private val itemId: String?,
    private val itemTitle: String?,
    private val itemType: String?,
    private val itemPosition: Int,
    private val hasRightMargin: Boolean
) : Presenter() {

    /**
     * The tags come from constructor fields, so every card this presenter creates carries the same
     * id, name, type and position, whatever item is later bound to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val res: Resources = parent.resources
        // These live in the companion object, so all ContentPresenter instances share them; each
        // call reloads them before using them.
        CARD_WIDTH = res.getDimensionPixelSize(R.dimen.channel_list_card_width)
        CARD_HEIGHT = res.getDimensionPixelSize(R.dimen.channel_list_card_height)

        val params = RelativeLayout.LayoutParams(CARD_WIDTH, CARD_HEIGHT)
        if (hasRightMargin) {
            params.rightMargin = res.getDimensionPixelSize(R.dimen.dp16)
        }

        val cardView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.recommended_content_card, parent, false) as RelativeLayout
        cardView.layoutParams = params
        // Making the card focusable lets D-pad navigation select it.
        cardView.isFocusableInTouchMode = true
        cardView.isFocusable = true
        cardView.setTag(R.string.item_id, itemId)
        cardView.setTag(R.string.item_name, itemTitle)
        cardView.setTag(R.string.item_type, itemType)
        cardView.setTag(R.string.position, itemPosition)
        return ContentViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        Log.d(TAG, "onBindViewHolder() called with: viewHolder = $viewHolder, item = $item")
        // The row must hold ContentItem objects; any other type throws ClassCastException here.
        val contentItem = item as ContentItem
        val cardViewHolder = viewHolder as ContentViewHolder
        cardViewHolder.bind(contentItem)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }

    class ContentViewHolder(cardView: View) : Presenter.ViewHolder(cardView) {
        /**
         * Each lookup ends in !!, so a layout missing any of these ids makes the holder's
         * constructor throw.
         */
        private val imageView: ImageView = cardView.findViewById<ImageView>(R.id.imgContentCard)!!
        private val viewPremiumTag: View = cardView.findViewById<View>(R.id.layout_premium_tag)!!
        private val rlRecommendedTag: View = cardView.findViewById<View>(R.id.rlRecommendedTag)!!
        private val viewTvOdTag: View = cardView.findViewById<View>(R.id.layoutTvOdTag)!!
        private val layoutContent: RelativeLayout = cardView.findViewById<RelativeLayout>(R.id.layoutContent)!!
        private val layoutSeeAll: RelativeLayout = cardView.findViewById<RelativeLayout>(R.id.layoutSeeAll)!!
        private val tvTagTitleTvod: TextView = cardView.findViewById<TextView>(R.id.tvTxtTitleTvod)!!


        private fun updateCardViewImage(item: ContentItem) {
            val requestOptions = RequestOptions()
            requestOptions.centerCrop()
            // ALL keeps both the source data and the cropped result on disk, and the placeholder
            // shows until the request completes.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
            requestOptions.placeholder(R.drawable.default_channel)

            val drawableRequestBuilder: RequestBuilder<*> = Glide.with(imageView.context)
                .load(ContentItemChecks.getCardImage(item))
                .thumbnail(0.2f)
                .apply(requestOptions)
            drawableRequestBuilder.into(imageView)
        }


        fun bind(item: ContentItem) {
            Log.d(TAG, "bind() called with: item = $item")
            // An id of "-1" marks the "see all" card
            if (item.id?.compareTo("-1") == 0) {
                // Both branches set both layouts because holders are reused, and a card last bound
                // as one kind must not keep the other kind's visibility.
                layoutContent.visibility = View.GONE
                layoutSeeAll.visibility = View.VISIBLE
            } else {
                layoutContent.visibility = View.VISIBLE
                layoutSeeAll.visibility = View.GONE
                // Comparing with true treats a null isRecommended as false.
                rlRecommendedTag.visibility = if (item.isRecommended == true) View.VISIBLE else View.GONE
                CommonUtils.updateViewVisibility(
                    viewPremiumTag, viewTvOdTag,
                    item.isPremium, item.isTvod, item.id
                )
                // The TVOD title is written only for TVOD items; other items leave the text as it
                // was.
                if (item.isTvod) {
                    tvTagTitleTvod.text = ContentItemChecks.getTvodTagTitle(item)
                }
                updateCardViewImage(item)
            }
        }

    }

    companion object {
        private const val TAG = "ContentPresenter"
        private var CARD_WIDTH = 0
        private var CARD_HEIGHT = 0
    }
}
