/*
 * Binds one `ContentDetails` to the details header views and wires its play, multipart and
 * watchlist actions. `bind` fills the texts, writes the resume position to
 * `AppStore.lastSyncTime`, and asks `WatchListPresenterImpl` for the current watchlist state when
 * device, subscription and session checks pass. The presenter answers through the
 * `WatchListCallback` methods. `onAddToListResponse` sets the button's text and icon and the
 * `inWatchList` flag, which `toggleWatchList` reads to choose between remove and add. The
 * watchlist button is made visible only in `updateWatchListButton`.
 */
package saas.ott.smarttv.ui.details.view;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.Objects;

import content.ContentCategory;
import app.details.api.WatchListCallback;
import app.details.data.WatchListDataSource;
import saas.ott.smarttv.data.base.ContentType;
import androidx.leanback.widget.Presenter;
import saas.ott.smarttv.R;
import saas.ott.smarttv.data.AppStore;
import saas.ott.smarttv.ui.details.model.ContentDetails;
import saas.ott.smarttv.ui.details.model.ContentIdAddRQ;
import saas.ott.smarttv.ui.details.presenter.WatchListPresenterImpl;
import saas.ott.smarttv.ui.multipart_vod.view.MultipartVodActivity;
import saas.ott.smarttv.ui.player.view.PlayerActivity;
import saas.ott.smarttv.ui.subscription.model.Subscription;
import saas.ott.smarttv.ui.subscription.utils.SubscriptionUtils;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.ListFormatUtils;

public class DetailsViewHolder extends Presenter.ViewHolder implements WatchListCallback {
    private final TextView metaView;
    private final TextView infoView;
    private final TextView durationView;
    private final TextView releaseView;
    private final TextView validityView;
    private final ImageView posterView;
    private final TextView titleView;
    private final TextView yearView;
    private final LinearLayout tagsContainer;
    private final TextView labelView;
    private final TextView multipartButton;
    private final TextView watchListButton;
    private final TextView playLabelView;
    private WatchListPresenterImpl presenter;
    /**
     * Starts false, so a toggle before any watchlist response sends an add request.
     */
    private Boolean inWatchList = false;

    /**
     * Field names do not match their use in `bind`. `yearView` shows the duration, `durationView`
     * the director names and `releaseView` the lead cast.
     */
    public DetailsViewHolder(View rootView) {
        super(rootView);
        posterView = rootView.findViewById(R.id.details_animated_poster);
        titleView = rootView.findViewById(R.id.tv_movie_title);
        metaView = rootView.findViewById(R.id.tv_meta_label);
        infoView = rootView.findViewById(R.id.movie_info_paragraph);
        durationView = rootView.findViewById(R.id.part_director_cast);
        releaseView = rootView.findViewById(R.id.tv_starring_cast);
        validityView = rootView.findViewById(R.id.tv_valid_until);
        playLabelView = rootView.findViewById(R.id.tv_action_1);

        multipartButton = rootView.findViewById(R.id.multipart_btn);
        watchListButton = rootView.findViewById(R.id.btn_watchlist);
        yearView = rootView.findViewById(R.id.tv_movie_year);
        labelView = rootView.findViewById(R.id.tv_movie_label);

        tagsContainer = rootView.findViewById(R.id.tags_container);

        //initialize the presenter
        presenter = new WatchListPresenterImpl(this, new WatchListDataSource());
    }

    /**
     * With null details nothing changes. Genres and maturity rating are read only when the VOD
     * part is present, and `metaView` is always overwritten. For example, genre text "G" and
     * rating text "R" give "G • R •", where "R" is the first segment that `ListFormatUtils`
     * extracts. Without a VOD part the text is "".
     */
    public void bind(ContentDetails contentDetails, boolean isTvod) {
        if (contentDetails == null) return;

        renderValidity(contentDetails);

        if (contentDetails.getTitle() != null) titleView.setText(contentDetails.getTitle());

        String metaText = "";

        if (contentDetails.getVod() != null) {
            if (contentDetails.getVod().getDuration() != null) {
                yearView.setText(CommonUtils.formatDurationSeconds(contentDetails.getVod().getDuration()));
            }

            if (contentDetails.getVod().getStoryline() != null) {
                infoView.setText(contentDetails.getVod().getStoryline());
            }

            if (contentDetails.getGenres() != null) {
                metaText = ListFormatUtils.getGenreNames(contentDetails.getGenres());
            }

            if (contentDetails.getVod().getMaturityRating() != null) {
                metaText += " • " + ListFormatUtils.getFirstSegment(contentDetails.getVod().getMaturityRating()) + " •";
            }
        }

        metaView.setText(metaText);

        // This is the value `DetailsFragment.onResume` reads to refresh the same play label. A
        // positive value means "continue watching" and anything else means "play".
        AppStore.lastSyncTime = contentDetails.getLastSyncTime();
        if (contentDetails.getLastSyncTime() > 0) {
            playLabelView.setText(playLabelView.getContext().getText(R.string.continue_watching));
        } else {
            playLabelView.setText(playLabelView.getContext().getText(R.string.play));
        }

        durationView.setText(ListFormatUtils.getDirectorNames(contentDetails.getCastAndCrew()));

        releaseView.setText(ListFormatUtils.getLeadCastNames(contentDetails.getCastAndCrew(), -1));

        // Only multipart content shows a focusable multipart button. The click listener below is
        // set either way.
        if (contentDetails.getType().contentEquals(ContentCategory.VOD_MULTIPART.toString())) {
            multipartButton.setFocusable(true);
            multipartButton.setVisibility(View.VISIBLE);
        } else {
            multipartButton.setFocusable(false);
            multipartButton.setVisibility(View.GONE);
        }

        multipartButton.setOnClickListener(view -> openMultipart(contentDetails, view));
        // When the content is neither premium nor free, the label text is left as it was.
        if (contentDetails.isPremium()) {
            labelView.setText(labelView.getContext().getText(R.string.premium));
        } else if (contentDetails.isFree()) {
            labelView.setText(labelView.getContext().getText(R.string.free));
        }

        CommonUtils.updateViewVisibility(tagsContainer, tagsContainer,
                contentDetails.isFree(), contentDetails.isPremium(), contentDetails.getContentId());

        // The play action takes focus, so remote input starts on it.
        playLabelView.setFocusable(true);
        playLabelView.requestFocus();
        playLabelView.setOnClickListener(view ->
        {
            openPlayer(contentDetails, isTvod, view);
        });

        // Load the current watchlist state
        if ((CommonUtils.isSupportedDevice() || CommonUtils.isKidsMode()) && SubscriptionUtils.isRegradingSubscription() &&
                CommonUtils.isSessionSaved()) {

            // Runs only when all three checks hold. Otherwise the button's visibility and
            // `inWatchList` keep their current values.
            presenter.getWatchList(contentDetails.getContentId());
        }

        // Each click sends one request. The button changes only when the callback reports back.
        watchListButton.setOnClickListener(view -> toggleWatchList(contentDetails, view));
    }

    /**
     * Does nothing without a package id. Otherwise it looks up the subscription for that package
     * and lets `DayRemainingHelper` fill `validityView`.
     */
    private void renderValidity(ContentDetails contentDetails) {
        Log.d("TAG", "renderContentValidity() called with: contentDetails = [" + contentDetails + "]");

        if (contentDetails.getPackageId() == null) {
            return;
        }

        SubscriptionUtils subscriptionUtils = SubscriptionUtils.INSTANCE;
        Subscription subscriptionItem = subscriptionUtils.findSubscriptionByPackageId(contentDetails.getPackageId());
        DayRemainingHelper.INSTANCE.setDayRemainingData2(validityView, contentDetails, subscriptionItem);
    }

    /**
     * Multipart content plays as `EPISODE`, everything else as `CONTENT`. `Objects.requireNonNull`
     * throws a `NullPointerException` when the media id is null. Both the caller's TVOD flag and
     * the details' own flag are passed on.
     */
    private static void openPlayer(ContentDetails contentDetails, boolean isTvod, View view) {
        ContentType contentType = contentDetails.getType().contentEquals(ContentCategory.VOD_MULTIPART.toString()) ?
                ContentType.EPISODE : ContentType.CONTENT;
        PlayerActivity.start(view.getContext(), Objects.requireNonNull(contentDetails.getMediaId()), contentType, isTvod, contentDetails.isTvod());
    }

    /**
     * Does not flip `inWatchList` itself; it waits for `onAddToListResponse`. An add sends the
     * content id with type "VOD" and two null fields.
     */
    private void toggleWatchList(ContentDetails contentDetails, View view) {
        if (inWatchList) {
            presenter.removeFromWatchList(contentDetails.getContentId());
        } else {
            presenter.addToWatchList(
                    new ContentIdAddRQ(contentDetails.getContentId(), "VOD", null, null)
            );
        }
    }

    /**
     * Loads a bitmap with a 0.2 thumbnail and a cross-fade, falling back to
     * R.drawable.binder_item_bg_holo on error.
     */
    public void loadPoster(String url) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.binder_item_bg_holo);
        Glide.with(posterView.getContext()).asBitmap().load(url).thumbnail(0.2F).apply(requestOptions)
                .transition(BitmapTransitionOptions.withCrossFade()).into(posterView);
    }

    private void openMultipart(ContentDetails contentDetails, View view) {
        MultipartVodActivity.start(multipartButton.getContext(), contentDetails);
    }

    /**
     * `true` shows the done icon and the "added" text, and `false` shows the add icon and the
     * "add" text. Either way it records the state and makes the button visible.
     */
    private void updateWatchListButton(boolean addedToList) {
        if (addedToList) {
            watchListButton.setText(watchListButton.getContext().getString(R.string.added_to_watchlist));
            watchListButton.setCompoundDrawablesWithIntrinsicBounds(
                    watchListButton.getContext().getDrawable(R.drawable.ic_done),
                    null, null, null
            );
        } else {
            watchListButton.setText(watchListButton.getContext().getString(R.string.add_to_watchlist));
            watchListButton.setCompoundDrawablesWithIntrinsicBounds(
                    watchListButton.getContext().getDrawable(R.drawable.ic_add),
                    null, null, null
            );
        }

        this.inWatchList = addedToList;
        watchListButton.setVisibility(View.VISIBLE);
    }

    /**
     * Every state the presenter reports through this callback goes straight to
     * `updateWatchListButton`.
     */
    @Override
    public void onAddToListResponse(boolean addedToList) {
        updateWatchListButton(addedToList);
    }

    /**
     * Shows a fixed "failed to save" long toast. `inWatchList` and the button are left unchanged.
     */
    @Override
    public void onError(String message) {
        CommonUtils.showLongToast(
                watchListButton.getContext(),
                watchListButton.getContext().getString(R.string.failed_to_save_watchlist)
        );
    }
}
