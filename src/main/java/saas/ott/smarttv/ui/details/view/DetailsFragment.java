/*
 * Shows a leanback details screen for one content item. `onCreate` reads the ids from the host
 * activity's intent, shows a loading dialog and asks `DetailsPresenterImpl` for the details.
 * Results come in through the `DetailsView` methods. `showDetailsOverviewRow` stores them in
 * `AppStore` and starts a Glide load of the landscape image, and the first image result or failure
 * runs `bindRows`. `bindRows` hides the loader, fills `rowsAdapter` with the overview row and the
 * optional "more like this" and episode rows, and sets the adapter. `rowsAdapter` only exists
 * after `setupAdapter` has run. Access callbacks open `LoginActivity`, finish the host activity
 * and set `needsReload`, which `onResume` consumes to fetch again.
 */
package saas.ott.smarttv.ui.details.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import analytics.AnalyticsTracker;
import analytics.ContentAnalyticsMapper;
import app.model.AnalyticsEvent;
import app.model.PageInfo;
import content.ContentCategory;
import content.ContentItemChecks;
import app.details.api.DetailsPresenter;
import app.details.api.DetailsView;
import app.details.data.DetailsDataSource;
import appprefs.AppPreferencesHelper;
import appprefs.PreferencesHelper;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.RowPresenter;
import saas.ott.custom_leanback.widget.PresenterSelection;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import saas.ott.smarttv.R;
import saas.ott.smarttv.data.AppStore;
import saas.ott.smarttv.data.SessionMemory;
import saas.ott.smarttv.ui.content_selector.view.ContentSelectorActivity;
import saas.ott.smarttv.ui.custom.DialogHelper;
import saas.ott.smarttv.ui.details.model.ContentDetails;
import saas.ott.smarttv.ui.details.model.MoreContent;
import saas.ott.smarttv.ui.details.presenter.ColoredOverviewPresenter;
import saas.ott.smarttv.ui.details.presenter.DetailsLogoPresenter;
import saas.ott.smarttv.ui.details.presenter.DetailsPresenterImpl;
import saas.ott.smarttv.ui.details.presenter.MovieDetailsDescriptionPresenter;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.home.repository.ProfileRepositoryImpl;
import saas.ott.smarttv.ui.login.view.LoginActivity;
import saas.ott.smarttv.utils.AnalyticsUtils;
import saas.ott.smarttv.utils.AppConstants;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.DebugLog;
import saas.ott.smarttv.utils.ImageUrls;
import saas.ott.smarttv.utils.LoadingDialogUtils;

public class DetailsFragment extends DetailsSupportFragment implements DetailsView {
    private static final String TAG = "LegacyDetailsFragment";

    /**
     * Created in `setupAdapter` and shared by `bindRows` and both list-row builders. Rows appear
     * in the order they are added.
     */
    private ArrayObjectAdapter rowsAdapter;
    private ClassPresenterSelector presenterSelector;

    private BackgroundManager backgroundManager;
    private DisplayMetrics metrics;
    private Context context;
    private DetailsPresenter contentPresenter;

    /**
     * Set in `onAttach` only when the host is a `DetailsActivity`; otherwise it stays null, and
     * `initBackgroundAndMetrics` and `showBackground` use it.
     */
    private DetailsActivity activity;
    private String contentId;
    private String mediaId;
    private String slug;
    private PreferencesHelper userSession;
    private MovieDetailsDescriptionPresenter detailsViewHolder;
    private boolean isFromSearch;
    private boolean isTvod;
    /**
     * Set true whenever the user is sent to login. `onResume` resets it and fetches the details
     * again.
     */
    private Boolean needsReload = false;
    /**
     * Each new list row presenter takes the next value, so the first list row built gets 0 and the
     * second gets 1.
     */
    private int rowIdCounter = 0;

    /**
     * Writes the selector name into every item in place and returns the same list. A null list
     * gives null and an empty list is returned unchanged. Every element is cast to `ContentItem`.
     * `onItemClicked` later reads this name and passes it to `trackSelectorClick`.
     */
    private List applySlugToItems(List items, String slug) {
        if (items == null) return null;
        if (items.isEmpty()) return items;

        for (int i = 0; i < items.size(); i++) {
            ((ContentItem) items.get(i)).setSelectorName(slug);
        }

        return items;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is later used for the preferences, the background drawable, the
        // loading dialog and the login starts.
        this.context = context;
        if (context instanceof DetailsActivity) {
            activity = (DetailsActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        Log.d(TAG, "onCreateView: consrc: " + SessionMemory.getContentSource());
        // Must run before the `setDrawable` call below, which needs `backgroundManager`. It relies
        // on `activity`, which `onAttach` sets before `onCreate`.
        initBackgroundAndMetrics();
        contentPresenter = new DetailsPresenterImpl(this, new DetailsDataSource(), new ProfileRepositoryImpl());
        userSession = new AppPreferencesHelper(context);

        // Without a host activity or intent, the ids stay null and both flags stay false.
        if (getActivity() != null && getActivity().getIntent() != null) {
            contentId = getActivity().getIntent().getStringExtra("CONTENT_ID");
            mediaId = getActivity().getIntent().getStringExtra("BONGO_ID");
            slug = getActivity().getIntent().getStringExtra("SLUG");
            isFromSearch = getActivity().getIntent().getBooleanExtra("KEY_IS_FROM_SEARCH", false);
            isTvod = getActivity().getIntent().getBooleanExtra("IS_TVOD", false);
        }

        backgroundManager.setDrawable(ContextCompat.getDrawable(context, R.drawable.details_background));
        showLoading();

        // The fetch is keyed by the media id from the intent, not by the content id.
        contentPresenter.getContentDetails(userSession.getUuid(), mediaId, userSession.getUserAccessToken(), 1);

        // The profile check runs only when no profile is set but a session is saved. `onResume`
        // repeats the same check after a reload.
        if (!CommonUtils.hasProfileSet() && CommonUtils.isSessionSaved()) {
            contentPresenter.checkUserBongoId(userSession.getUserAccessToken());
        }
    }

    @Override
    public void setItemClickedListener() {
        Log.d(TAG, "setItemClickedListener() called");
        // Adapts leanback's listener to `onItemClicked`, casting the row to `Row`.
        setOnItemViewClickedListener(((Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) -> {
            onItemClicked(itemViewHolder, item, rowViewHolder, (Row) row);
        }));
    }

    /**
     * A `ContentItem` whose media id is "-1" opens the content selector with its type and the
     * current slug, and returns before the slug is cleared. Any other content item clears the
     * slug, so the next details screen gets "". An item that needs a notice only shows the dialog.
     * Otherwise the item is stored as the selected content and a new details screen is opened.
     * Multipart items are logged as episodes under the episodes row title, and all other items as
     * recommendations under the "more like this" title.
     */
    private void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof ContentItem) {
            ContentItem contentItem = (ContentItem) item;
            if (contentItem.getMediaId().equals("-1")) {
                ContentSelectorActivity.start(getContext(), contentItem.getType(), contentItem.getMediaId(), slug);
                return;
            }
        }
        if (item instanceof ContentItem) {
            slug = "";

            if (ContentItemChecks.needsNotice((ContentItem) item)) {
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                DialogHelper.INSTANCE.show(fragmentManager, requireContext());
                return;
            }

            ContentItem relatedItem = (ContentItem) item;
            AppStore.setSelectedContent(relatedItem);

            if (relatedItem.getType().contentEquals(ContentCategory.VOD_MULTIPART.toString())) {
                startDetailsActivity(relatedItem.getId(), relatedItem.getMediaId(), relatedItem.isPremium(), relatedItem.isTvod());
                trackEpisodeEvents2(relatedItem);

                // The row position is read from the item view's tag and cast to `Integer`. When no
                // tag is set, the selector click is not logged.
                Object pos = itemViewHolder.view.getTag();
                if (pos != null) {
                    trackSelectorClick(ContentAnalyticsMapper.toAnalyticsData(relatedItem), (Integer) pos, getString(R.string.episodes), relatedItem.getSelectorName(), relatedItem.isPremium());
                }
            } else {
                startDetailsActivity(relatedItem.getId(), relatedItem.getMediaId(), relatedItem.isPremium(), relatedItem.isTvod());
                trackRecommendationEvent(relatedItem);
                Object pos = itemViewHolder.view.getTag();
                if (pos != null) {
                    trackSelectorClick(ContentAnalyticsMapper.toAnalyticsData(relatedItem), (Integer) pos, getString(R.string.more_like_this), relatedItem.getSelectorName(), relatedItem.isPremium());
                }
            }
        }
    }

    /**
     * Returns without loading or binding anything when the fragment is detached. Errors fall back
     * to R.drawable.movie, with animation turned off.
     */
    private void loadBackgroundImage(DetailsOverviewRow detailsRow, String bgUrl, MoreContent
            moreLikeThis, MoreContent moreEpisode) {
        if (getActivity() == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.movie).dontAnimate();
        // Guards against binding the rows twice when both callbacks fire
        boolean[] isAlreadyLoaded = {false};

        Glide.with(getActivity())
                .asBitmap()
                .load(bgUrl)
                .thumbnail(0.2f)
                .apply(requestOptions)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    // A failed load still binds the rows, only without an image.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (!isAlreadyLoaded[0]) {
                            isAlreadyLoaded[0] = true;
                            bindRows(null, detailsRow, moreLikeThis, moreEpisode);
                        }
                    }

                    // Because of the 0.2 thumbnail request, Glide can deliver a low-resolution
                    // bitmap before the full one. The first delivery binds the rows, and any later
                    // one only swaps the overview image.
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (!isAlreadyLoaded[0]) {
                            isAlreadyLoaded[0] = true;
                            bindRows(resource, detailsRow, moreLikeThis, moreEpisode);
                        } else if (getActivity() != null) {
                            detailsRow.setImageBitmap(getActivity(), resource);
                        }
                    }
                });
    }

    /**
     * Called from `bindRows` and `onDestroy`. Any exception from dismissing is printed and not
     * passed on.
     */
    private void hideLoading() {
        Log.d(TAG, "hideLoading() called");
        try {
            LoadingDialogUtils.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loader too, in case the image load never reached `bindRows`.
        backgroundManager.release();
        hideLoading();
    }

    @Override
    public void onError(String message) {
        // A null message falls back to the generic "something went wrong" string.
        if (message != null)
            showToastMsg(message);
        else
            showToastMsg(requireContext().getResources().getString(R.string.something_went_wrong));

        DebugLog.logDebug(TAG, "onError() called with: message = [" + message + "]");
    }

    @Override
    public void onResume() {
        super.onResume();

        // `Boolean.TRUE.equals` reads the boxed flag without unboxing it.
        if (Boolean.TRUE.equals(needsReload)) {
            needsReload = false;
            contentPresenter.getContentDetails(userSession.getUuid(), mediaId, userSession.getUserAccessToken(), 1);

            if (!CommonUtils.hasProfileSet() && CommonUtils.isSessionSaved()) {
                contentPresenter.checkUserBongoId(userSession.getUserAccessToken());
            }
        }

        // This refreshes the play action label from the value `DetailsViewHolder.bind` stores in
        // `AppStore.lastSyncTime`. For example, 120 gives "continue watching" and 0 gives "play".
        // The value -1 skips the refresh. Any failure to find or set the view is only printed.
        if (AppStore.lastSyncTime != -1) {

            if (detailsViewHolder != null) {
                try {
                    TextView detailsAction = detailsViewHolder.getRootView().findViewById(R.id.tv_action_1);
                    if (AppStore.lastSyncTime > 0) {
                        detailsAction.setText(context.getText(R.string.continue_watching));
                    } else {
                        detailsAction.setText(context.getText(R.string.play));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * `BackgroundManager` has one instance per activity, so it is attached to the window only if
     * it is not attached yet. The metrics stay zeroed when the activity or its window manager is
     * missing.
     */
    private void initBackgroundAndMetrics() {
        backgroundManager = BackgroundManager.getInstance(activity);
        if (!backgroundManager.isAttached()) {
            if (activity != null) {
                backgroundManager.attach(activity.getWindow());
            }
        }
        metrics = new DisplayMetrics();
        if (getActivity() != null && getActivity().getWindowManager() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
    }

    /**
     * Turns off the shared static `PresenterSelection.selectEffectEnabled` flag. It keeps the
     * description presenter in `detailsViewHolder` so that `onResume` can reach its root view.
     * `DetailsOverviewRow` items are mapped to the colored overview presenter and `ListRow` items
     * to a plain `ListRowPresenter`.
     */
    @Override
    public void setupAdapter() {
        PresenterSelection.selectEffectEnabled = false;

        detailsViewHolder = new MovieDetailsDescriptionPresenter(isFromSearch);
        FullWidthDetailsOverviewRowPresenter detailsPresenter = new ColoredOverviewPresenter(detailsViewHolder, new DetailsLogoPresenter());

        DebugLog.logDebug(TAG, "isFromSearch: " + isFromSearch);

        detailsPresenter.setParticipatingEntranceTransition(false);
        detailsPresenter.setAlignmentMode(1);

        presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
        ListRowPresenter listRowPresenter = new ListRowPresenter();
        presenterSelector.addClassPresenter(ListRow.class, listRowPresenter);

        rowsAdapter = new ArrayObjectAdapter(presenterSelector);
    }

    /**
     * Paints a solid R.color.details_bg color instead of loading `imagePath`. Exceptions are
     * printed.
     */
    @Override
    public void showBackground(String imagePath) {
        try {
            backgroundManager.setColor(ContextCompat.getColor(activity, R.color.details_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDetailsOverviewRow(ContentDetails contentDetails, MoreContent relatedContent, MoreContent moreEpisode) {
        // With null details nothing is stored or bound, so the loading dialog stays up.
        if (contentDetails == null) {
            return;
        }

        // Shares the results through static `AppStore` fields. The episode list is stored in
        // `recommendedContent`.
        AppStore.selectedDetails = contentDetails;
        AppStore.relatedContent = relatedContent;
        AppStore.recommendedContent = moreEpisode;

        DetailsOverviewRow detailsRow = new DetailsOverviewRow(contentDetails);
        String imageUrl = ImageUrls.getImageLandscape(contentDetails.getImages());

        loadBackgroundImage(detailsRow, imageUrl, relatedContent, moreEpisode);
    }

    /**
     * Adds the overview row first so that it sits at position 0, then "more like this", then
     * episodes. It runs once per image load because of the `isAlreadyLoaded` guard. Each call
     * appends to the same `rowsAdapter`. The adapter is set only while the host activity still
     * exists.
     */
    private void bindRows(Bitmap resource, DetailsOverviewRow detailsRow, MoreContent moreLikeThis, MoreContent moreEpisode) {
        hideLoading();
        if (resource != null) {
            if (getActivity() != null)
                detailsRow.setImageBitmap(getActivity(), resource);
        }
        if (detailsRow != null) {
            rowsAdapter.add(detailsRow);
        }

        if (moreLikeThis != null && moreLikeThis.getItems() != null && moreLikeThis.getItems().size() > 0) {
            showRelatedContentListRow(moreLikeThis.getItems());
        }

        if (moreEpisode != null && moreEpisode.getItems() != null && moreEpisode.getItems().size() > 0) {
            showRelatedEpisodeListRow(moreEpisode.getItems());
        }

        if (getActivity() != null && !getActivity().isDestroyed()) {
            setAdapter(rowsAdapter);
        }
    }

    @Override
    public void showRelatedContentListRow(List moreLikeThisList) {

        Log.d(TAG, "showRelatedContentListRow() called with: moreLikeThis = [" + moreLikeThisList + "]");

        // Both list rows use header id 0. Items are tagged with `AppConstants.moreLikeThisTag`
        // before they are inserted at index 0 of a fresh adapter.
        if (moreLikeThisList.size() > 0) {
            moreLikeThisList = applySlugToItems(moreLikeThisList, AppConstants.moreLikeThisTag);

            String moreLikeThisTitle = getString(R.string.more_like_this);
            HeaderItem header1 = new HeaderItem(0, moreLikeThisTitle);

            ContentItemPresenter contentItemPresenter = new ContentItemPresenter(rowIdCounter++);

            ArrayObjectAdapter rowObjectAdapter1 = new ArrayObjectAdapter(contentItemPresenter);

            rowObjectAdapter1.addAll(0, moreLikeThisList);

            rowsAdapter.add(new ListRow(header1, rowObjectAdapter1));
        }
    }

    @Override
    public void showRelatedEpisodeListRow(List additionalContentList) {
        // The same as the "more like this" row, except that items are tagged with
        // `AppConstants.episodeSelectorTag` and the header uses the episodes string.
        if (additionalContentList.size() > 0) {
            additionalContentList = applySlugToItems(additionalContentList, AppConstants.episodeSelectorTag);

            String episodeTitle = getString(R.string.episodes);
            HeaderItem header1 = new HeaderItem(0, episodeTitle);
            ContentItemPresenter contentItemPresenter = new ContentItemPresenter(rowIdCounter++);

            ArrayObjectAdapter rowObjectAdapter1 = new ArrayObjectAdapter(contentItemPresenter);
            rowObjectAdapter1.addAll(0, additionalContentList);

            rowsAdapter.add(new ListRow(header1, rowObjectAdapter1));
        }
    }

    @Override
    public void showToastMsg(String msg) {
        // Does nothing when detached or when the message is null. Toast failures are printed.
        if (getActivity() != null && msg != null) {
            try {
                CommonUtils.showShortToast(requireContext(), msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void userNotSubscribed() {
        // A logged-in user goes to the coupon route. Otherwise this does the same as
        // `userLoginRequiredToAccess`.
        if (userSession.isUserLoggedIn()) {
            userCouponRequiredToAccess();
        } else {
            needsReload = true;
            LoginActivity.start(context, mediaId, slug, isTvod);
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    public void userLoginRequiredToAccess() {
        needsReload = true;
        LoginActivity.start(context, mediaId, slug, isTvod);
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void userCouponRequiredToAccess() {
        needsReload = true;
        // The extra `true` argument is the only thing that sets this route apart from the plain
        // login start.
        LoginActivity.start(context, mediaId, slug, isTvod, true);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Starts the given class with no extras. Failures such as a null context are printed.
     */
    @Override
    public void navigateToNewActivity(Class activity) {
        try {
            Intent intent = new Intent(getContext(), activity);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the fragment's current slug, which `onItemClicked` has already reset to "", together
     * with the id, media id and TVOD flag.
     */
    public void startDetailsActivity(String id, String mediaId, boolean isPremium, boolean isTvod) {
        DetailsActivity.start2(getContext(), id, mediaId, slug, isTvod);
    }

    /**
     * Shows the shared loading dialog only when none is showing, so repeated calls do not stack
     * dialogs. Exceptions are printed.
     */
    private void showLoading() {
        Log.d(TAG, "showLoading() called");
        try {
            if (!LoadingDialogUtils.isLoadingShowing()) {
                LoadingDialogUtils.showLoading(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a related non-episode item, it records a playback event with a "content" page and a null
     * second argument, a content view, and a page log under the item's analytics page name.
     */
    private void trackRecommendationEvent(ContentItem relatedContent) {
        if (relatedContent == null) return;
        Log.d(TAG, "trackRecommendationEvent: relatedContent = [" + relatedContent + "]");
        Log.d(TAG, "trackRecommendationEvent: originId: " + mediaId + "recommendedId: " + relatedContent.getMediaId());
        PageInfo pageInfo = new PageInfo(AnalyticsUtils.buildPageName("content", relatedContent.getTitle()), "content");
        AnalyticsEvent analyticsEvent = ContentAnalyticsMapper.toAnalyticsData(relatedContent);
        AnalyticsTracker.INSTANCE.trackContentPlayback(pageInfo, null, analyticsEvent);
        AnalyticsTracker.INSTANCE.trackContentView(ContentAnalyticsMapper.toAnalyticsData(relatedContent));
        AnalyticsUtils.logPage2(requireActivity(), "content", relatedContent.getAnalytics().getPageName());
    }

    /**
     * Episodes record only a content view and a page log, with no playback event.
     */
    private void trackEpisodeEvents2(ContentItem episode) {
        Log.d(TAG, "trackEpisodeEvents() called with: episode = [" + episode + "]");
        if (episode == null) return;

        AnalyticsTracker.INSTANCE.trackContentView(ContentAnalyticsMapper.toAnalyticsData(episode));
        AnalyticsUtils.logPage2(requireActivity(), "content", episode.getAnalytics().getPageName());
    }

    private void trackSelectorClick(AnalyticsEvent contentData, int rowIndex, String rowTitle, String type, Boolean isPremium
    ) {
        Log.d(TAG, "sendSelectorClickEvent() called with: contentData = [" + contentData + "], position = [" + rowIndex + "], selectorTitle = [" + rowTitle + "], selectorName = [" + type + "], isPremium = [" + isPremium + "]");
        // The selector name is stored as the content source. It is the same value onCreate logs
        // with getContentSource().
        SessionMemory.setContentSource(type);
        // Logs the click with the row title, the tag position and the premium flag under the page
        // name "page_vod_details".
        AnalyticsTracker.INSTANCE.trackPlayback(contentData, rowTitle, rowIndex, isPremium, "page_vod_details");
    }
}
