/*
 * Builds and binds the search result cards for a Leanback row. Each card view is inflated at the
 * card dimensions and made focusable. Binding stores the item in the holder, loads its landscape
 * image with Glide, toggles the premium and TVOD tags and fills the TVOD tag title.
 */
package saas.ott.smarttv.ui.search.view;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import content.ContentItemChecks;
import androidx.leanback.widget.Presenter;
import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.ImageUrls;

public class SearchResultPresenter extends Presenter {
    /**
     * Static, so shared by every instance; both are reassigned from resources each time a view
     * holder is created.
     */
    private static int cardHeight;
    private static int cardWidth;

    /**
     * Holds the card's views, looked up once in the constructor, and the item last bound to it.
     */
    static class SearchCardViewHolder extends Presenter.ViewHolder {
        private ContentItem searchResult;
        private final TextView tvTagTitleTvod;
        private final ImageView imageView;
        private final View viewPremiumTag;
        private final View viewTvOdTag;

        public SearchCardViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.ivImage);
            this.viewPremiumTag = view.findViewById(R.id.viewPremiumTag);
            this.viewTvOdTag = view.findViewById(R.id.viewTvOdTag);
            this.tvTagTitleTvod = (TextView) view.findViewById(R.id.tvTagTitleTvod);
        }

        public void setSearchResult(ContentItem contentItem) {
            this.searchResult = contentItem;
        }

        /**
         * Uses the item stored by setSearchResult, so that call must come first; a null item would
         * throw here.
         */
        protected void updateCardViewImage() {
            RequestOptions requestOptions = new RequestOptions();
            // ALL caches both the original download and the cropped result on disk, and the
            // placeholder shows until the load finishes.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.centerCrop();
            requestOptions.placeholder(R.drawable.ic_placeholder_landscape);
            // thumbnail(0.2f) first shows a copy at 20% of full size while the full image loads.
            Glide.with(this.imageView.getContext()).load(ImageUrls.getImageLandscape(this.searchResult.getImages())).thumbnail(0.2f).apply(requestOptions).into(this.imageView);
        }
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder itemViewHolderBase, Object obj) {
        ContentItem contentItem = (ContentItem) obj;
        SearchCardViewHolder searchCardViewHolder = (SearchCardViewHolder) itemViewHolderBase;
        searchCardViewHolder.setSearchResult(contentItem);
        searchCardViewHolder.updateCardViewImage();
        CommonUtils.updateViewVisibility(searchCardViewHolder.viewPremiumTag, searchCardViewHolder.viewTvOdTag, contentItem.isPremium(), contentItem.isTvod(), contentItem.getId());
        // The TVOD tag text comes from ContentItemChecks and is written only for TVOD items; other
        // cards leave the text view unchanged.
        if (contentItem.isTvod()) {
            String tagTitle = ContentItemChecks.getTagTitle(contentItem);
            searchCardViewHolder.tvTagTitleTvod.setText(tagTitle);
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        Resources resources = viewGroup.getResources();
        cardWidth = resources.getDimensionPixelSize(R.dimen.card_width);
        cardHeight = resources.getDimensionPixelSize(R.dimen.card_height);
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_card_view_search, viewGroup, false);
        // The cast requires the layout's root to be a RelativeLayout; any other root throws
        // ClassCastException.
        RelativeLayout relativeLayout = (RelativeLayout) inflate;
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(cardWidth, cardHeight);
        relativeLayout.setLayoutParams(layoutParams);
        // Focusable in both modes so the card can take D-pad focus and receive clicks.
        relativeLayout.setFocusableInTouchMode(true);
        relativeLayout.setFocusable(true);
        return new SearchCardViewHolder(relativeLayout);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder itemViewHolderBase) {
    }
}
