/*
 * Binds home-row content items into fixed-size Leanback cards. onCreateViewHolder inflates each
 * card at the dimensioned width and height and tags it with the constructor's tagId.
 * onBindViewHolder then either switches the card to its see-all layout or fills in the badges and
 * TVOD tag title. It finishes by starting a Glide load of the landscape image into the card's
 * ImageView, with the inner ViewHolder caching the child views so binding does no lookups.
 */
package saas.ott.smarttv.ui.details.view;

import content.ContentItemChecks;
import content.ContentCategory;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import androidx.leanback.widget.Presenter;
import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.utils.ImageUrls;
import saas.ott.smarttv.utils.CommonUtils;

public class ContentItemPresenter extends Presenter {
    /**
     * Static, so every instance shares them, and each onCreateViewHolder call overwrites them from
     * the current dimension resources.
     */
    private static int cardWidth;
    private static int cardHeight;
    private final int tagId;

    private final int fallbackIndex = -1;
    private final int fallbackTagId = -1;

    /**
     * tagId is set as the tag on every card view this presenter creates.
     */
    public ContentItemPresenter(int tagId) {
        this.tagId = tagId;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The cast holds only for holders built by onCreateViewHolder below.
        ViewHolder holder = (ViewHolder) viewHolder;
        String mContentId = "";
        String imageUrl = "";
        if (item instanceof ContentItem) {
            final ContentItem contentItem = (ContentItem) item;
            // "-1" marks the "see all" card
            if("-1".equals(contentItem.getContentId())) {
                holder.layoutContent.setVisibility(View.GONE);
                holder.layoutSeeAll.setVisibility(View.VISIBLE);
            } else {
                contentItem.getName();
                mContentId = contentItem.getContentId();
                imageUrl = ImageUrls.getImageLandscape(contentItem.getImages());
                // Multipart items also switch the card back to the content layout and hide the
                // see-all layout, undoing that state on a recycled holder; both branches set the
                // premium and TVOD badges through the same CommonUtils call.
                if (contentItem.getContentType().contentEquals(ContentCategory.VOD_MULTIPART.toString())) {
                    holder.layoutContent.setVisibility(View.VISIBLE);
                    holder.layoutSeeAll.setVisibility(View.GONE);
                    CommonUtils.updateViewVisibility(holder.viewPremiumTag, holder.viewTvOdTag, contentItem.isPremium(), contentItem.isTvod(), contentItem.getContentId());

                } else {
                    CommonUtils.updateViewVisibility(holder.viewPremiumTag, holder.viewTvOdTag, contentItem.isPremium(), contentItem.isTvod(), contentItem.getContentId());
                }

                // The tag title is set only for TVOD items, and ContentItemChecks derives its text
                // from the item.
                if (contentItem.isTvod()) {
                    String tvodTagTitle = ContentItemChecks.getTagTitle(contentItem);
                    holder.tvTagTitleTvod.setText(tvodTagTitle);
                }

            }
        }

        if (mContentId != null) {
            // The image request runs for every bound item, see-all cards included. A failed load
            // shows the square default poster, thumbnail(0.2f) first shows a copy at 20% of the
            // target size, and into() replaces any request still pending on a recycled ImageView.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_poster_image_square);
            Glide.with(holder.imageView.getContext())
                    .load(imageUrl).apply(options)
                    .thumbnail(0.2f)
                    .into(holder.imageView);
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Resources res = parent.getResources();
        cardWidth = res.getDimensionPixelSize(R.dimen.ver_lib_card_cte_width);
        cardHeight = res.getDimensionPixelSize(R.dimen.ver_lib_card_cte_height);

        RelativeLayout layout =
                (RelativeLayout)
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.content_item_presenter, parent, false);
        // Explicit params fix each card at cardWidth by cardHeight, replacing whatever size the
        // inflated layout declares.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(cardWidth, cardHeight));
        layout.setFocusableInTouchMode(true);
        layout.setFocusable(true);
        layout.setTag(tagId);

        return new ViewHolder(layout);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    /**
     * Non-static inner class; the ids it looks up must exist in the card's layout, or the fields
     * are null.
     */
    class ViewHolder extends Presenter.ViewHolder {
        private final ImageView imageView;
        private final View viewPremiumTag;
        private final View viewTvOdTag;
        private final RelativeLayout layoutContent;
        private final RelativeLayout layoutSeeAll;
        private final TextView tvTagTitleTvod;


        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_image);
            viewPremiumTag = view.findViewById(R.id.view_premium);
            viewTvOdTag = view.findViewById(R.id.viewTvOD);
            layoutContent = view.findViewById(R.id.rl_content_item);
            layoutSeeAll = view.findViewById(R.id.rl_see_all);
            tvTagTitleTvod = view.findViewById(R.id.tvTagTitle);
        }
    }
}
