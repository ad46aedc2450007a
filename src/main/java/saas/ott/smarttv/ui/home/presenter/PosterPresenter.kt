/*
 * Shows each ContentItem as a plain poster ImageView in a Leanback row: onCreateViewHolder builds
 * the view at the recommended-card size and tags it with the constructor's row values, and
 * onBindViewHolder loads the poster into it with Glide.
 */
package saas.ott.smarttv.ui.home.presenter

import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

import content.ContentItemChecks
import androidx.leanback.widget.Presenter
import saas.ott.smarttv.R
import saas.ott.smarttv.ui.home.model.ContentItem

class PosterPresenter(
    private val itemType: String?,
    private val itemId: String?,
    private val itemTitle: String?
) : Presenter() {

    private var itemWidth = 0
    private var itemHeight = 0

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val imageView = ImageView(parent.context)
        val res = parent.resources
        // The size is kept in instance fields and reread on each create; every view gets the same
        // size and the same tags.
        itemWidth = res.getDimensionPixelSize(R.dimen.recommended_card_width)
        itemHeight = res.getDimensionPixelSize(R.dimen.recommended_card_height)
        imageView.setLayoutParams(ViewGroup.LayoutParams(itemWidth, itemHeight))
        imageView.setFocusable(true)
        imageView.setFocusableInTouchMode(true)
        // The background color shows wherever the image does not cover the view.
        imageView.setBackgroundColor(res.getColor(R.color.moss_200))
        imageView.setTag(R.string.item_id, itemId)
        imageView.setTag(R.string.item_name, itemTitle)
        imageView.setTag(R.string.item_type, itemType)
        return Presenter.ViewHolder(imageView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        val contentItem = item as ContentItem
        val requestOptions = RequestOptions()

        requestOptions.centerCrop()
        requestOptions.placeholder(R.drawable.default_recom)

        // No disk cache strategy is set here, so Glide's default applies; a thumbnail at 0.2 of
        // the target size loads before the full poster.
        val drawableRequestBuilder: RequestBuilder<*> = Glide.with(viewHolder.view.context)
            .load(ContentItemChecks.getPosterImage(contentItem))
            .thumbnail(0.2f)
            .apply(requestOptions)
        // The cast holds because onCreateViewHolder made an ImageView the holder's root view.
        drawableRequestBuilder.into(viewHolder.view as ImageView)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }
}
