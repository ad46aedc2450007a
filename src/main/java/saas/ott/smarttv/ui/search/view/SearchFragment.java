/*
 * Leanback search screen that turns query text into search requests and shows each response as one
 * row of result cards. On creation it registers itself as result provider and click listener,
 * builds the presenter, and requests an empty query with fixed paging. Clicks go to the presenter,
 * which calls back navigateToNewActivity. That call routes feed items to the player and everything
 * else to the details screen, logging the page and a content-view event on the way.
 */
package saas.ott.smarttv.ui.search.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Objects;

import analytics.AnalyticsTracker;
import analytics.ContentAnalyticsMapper;
import appprefs.AppPreferencesHelper;
import appprefs.PreferencesHelper;
import content.ContentCategory;
import content.ContentItemChecks;
import saas.ott.smarttv.data.base.ContentType;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import saas.ott.smarttv.R;
import saas.ott.smarttv.data.AppStore;
import saas.ott.smarttv.ui.custom.DialogHelper;
import saas.ott.smarttv.ui.details.view.DetailsActivity;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.player.view.PlayerActivity;
import saas.ott.smarttv.ui.search.presenter.SearchPresenter;
import saas.ott.smarttv.ui.splash.view.SplashActivity;
import saas.ott.smarttv.utils.AnalyticsUtils;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.DebugLog;
import search.SearchPresenterContract;
import search.SearchView;
import search.SearchRepository;

public class SearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider, SearchView {
    private ArrayObjectAdapter resultsAdapter;
    private PreferencesHelper deviceInfo;
    private SearchPresenterContract presenter;
    /**
     * Paging and filter values are fixed, so each request sends limit "20" and offset "0" after
     * conversion, with contentType "all". Position stays an empty string.
     */
    private final int pageLimit = 20;
    private final int pageOffset = 0;
    private final String contentType = "all";
    private String position = "";

    private void onItemClicked(Presenter.ViewHolder itemViewHolderBase, Object obj, RowPresenter.ViewHolder presenterHolder, Row rowData) {
        // The cast assumes each clicked row item is a ContentItem.
        this.presenter.onItemClickedNew((ContentItem) obj);
    }

    private void openItem(ContentItem contentItem, boolean z) {
        if (contentItem == null) {
            return;
        }

        // Blocked items only show the dialog and open nothing.
        if (ContentItemChecks.isBlocked(contentItem)) {
            DialogHelper.INSTANCE.show(requireActivity().getSupportFragmentManager(), requireContext());
            return;
        }

        String type = contentItem.getType();
        // Only an exact, case-sensitive match with the FEED name opens the player as a channel. A
        // null type yields -1 and falls through to the details screen.
        if ((type != null ? type.compareTo(ContentCategory.FEED.name()) : -1) == 0) {
            Log.d("SearchFragment", "channel = [" + contentItem + "]");
            logItemPage(contentItem, "live_tv");
            ContentType contentType2 = ContentType.CHANNEL;
            FragmentActivity requireActivity = requireActivity();
            String contentId = contentItem.getContentId();
            // A null content id throws here, and navigateToNewActivity catches and prints it, so
            // nothing opens.
            Objects.requireNonNull(contentId);
            PlayerActivity.start(requireActivity, contentId, contentType2, z, contentItem.isTvod());
            return;
        }
        Log.d("SearchFragment", "content = [" + contentItem + "]");
        logItemPage(contentItem, "content");
        AppStore.setSelectedContent(contentItem);
        DetailsActivity.startFromSearch(getContext(), contentItem.getId(), contentItem.getContentId(), contentItem.isPremium(), contentItem.getSlug(), contentItem.isTvod(), z);
    }

    private void logItemPage(ContentItem contentItem, String str) {
        // The cast requires the host to be SearchActivity. When the fragment is detached, only the
        // analytics event is sent.
        if (getActivity() != null) {
            ((SearchActivity) getActivity()).logPage(str, contentItem.getTitle());
        }
        AnalyticsTracker.INSTANCE.trackContentView(ContentAnalyticsMapper.toAnalyticsData(contentItem));
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return this.resultsAdapter;
    }

    @Override
    public void navigateToNewActivity(Class cls, ContentItem contentItem, boolean z) {
        // The intent and its extras are launched only when cls is SplashActivity. For any other
        // class, openItem picks the target and the extras go unused. Any exception is printed and
        // swallowed.
        try {
            Intent intent = new Intent(getContext(), cls);
            if (contentItem != null) {
                intent.putExtra("BONGO_ID", contentItem.getContentId());
                intent.putExtra("KEY_IS_FROM_SEARCH", z);
                AnalyticsUtils.logPage2(requireActivity(), "content", contentItem.getTitle());
            }
            if (cls == SplashActivity.class) {
                startActivity(intent);
            } else {
                openItem(contentItem, z);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.resultsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        this.presenter = new SearchPresenter(this, new SearchRepository());
        this.deviceInfo = new AppPreferencesHelper(getContext());
        setSearchResultProvider(this);
        setOnItemViewClickedListener((itemViewHolderBase, obj, presenterHolder, rowData) -> onItemClicked(itemViewHolderBase, obj, presenterHolder, (Row) rowData));
        // The initial empty query loads results before anything is typed. It also sets the
        // presenter's last query to empty, so clicks on those results count as suggestions.
        this.presenter.onQuerySearchNew("", this.deviceInfo.getUserAccessToken(), String.valueOf(this.pageLimit), String.valueOf(this.pageOffset), this.contentType, this.position);
    }

    @Override
    public void onError(String str) {
        // A null message falls back to the generic server error string.
        if (str != null) {
            showToastMsg(str);
        } else {
            showToastMsg(requireContext().getResources().getString(R.string.server_error));
        }
        DebugLog.logDebug("SearchFragment", "onError() called with: message = [" + str + "]");
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Each text change sends a new request, and returning true reports the change as handled.
        this.presenter.onQuerySearchNew(str, this.deviceInfo.getUserAccessToken(), String.valueOf(this.pageLimit), String.valueOf(this.pageOffset), this.contentType, this.position);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        this.presenter.onQuerySearchNew(str, this.deviceInfo.getUserAccessToken(), String.valueOf(this.pageLimit), String.valueOf(this.pageOffset), this.contentType, this.position);
        // Submit repeats the same request and also logs a search page with the query as its title.
        AnalyticsUtils.logPage2(requireActivity(), "search", str);
        return true;
    }

    @Override
    public void showSearchResultNew(List list) {
        // Each response replaces all rows with a single row of cards under an empty header.
        this.resultsAdapter.clear();
        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(new SearchResultPresenter());
        objectAdapter.addAll(0, list);
        this.resultsAdapter.add(new ListRow(new HeaderItem(""), objectAdapter));
    }

    @Override
    public void showToastMsg(String str) {
        // Skipped when the fragment is detached or the message is null; toast failures are printed
        // and ignored.
        if (getActivity() != null && str != null) {
            try {
                CommonUtils.showShortToast(requireContext(), str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
