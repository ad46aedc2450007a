/*
 * Handles search queries and result clicks for the search view. A query is remembered as
 * lastQuery, counted in analytics when non-empty, and sent to the repository. Results or an error
 * message go back to the view. On a click, the remembered query decides which content-source tag
 * is stored for the session. A content-view event is then tracked and the view is asked to open
 * the details screen.
 */
package saas.ott.smarttv.ui.search.presenter;

import search.SearchPresenterContract;
import search.SearchRepository;
import search.SearchView;

import android.util.Log;

import analytics.AnalyticsTracker;
import analytics.ContentAnalyticsMapper;
import app.model.AnalyticsEvent;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.data.SessionMemory;
import saas.ott.smarttv.ui.details.view.DetailsActivity;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.search.model.SearchResponse;
import saas.ott.smarttv.utils.AppConstants;

public class SearchPresenter implements SearchPresenterContract {
    /**
     * Null until the first query; the fragment's initial request sets it to an empty string.
     */
    private String lastQuery = null;
    private final SearchRepository repository;
    private final SearchView view;

    public SearchPresenter(SearchView searchView, SearchRepository searchRepository) {
        this.view = searchView;
        this.repository = searchRepository;
    }

    @Override
    public SearchRepository getRepository() {
        return this.repository;
    }

    @Override
    public void onItemClickedNew(ContentItem contentItem) {
        StringBuilder sb = new StringBuilder();
        sb.append("onItemClicked() called with: searchResult = [");
        sb.append(contentItem);
        sb.append("]");
        Log.d("SearchPresenterImpl", sb.toString());
        // This applies only to a type matching "program" in any case, such as "PROGRAM", that has
        // a first episode. Both ids are overwritten with that episode, so the item opens its first
        // episode. The change is made on the passed object itself.
        if (!(contentItem == null || contentItem.getFirstEpisode() == null || !"program".equalsIgnoreCase(contentItem.getType()))) {
            contentItem.setContentId(contentItem.getFirstEpisode());
            contentItem.setId(contentItem.getFirstEpisode());
        }
        // Record whether the item was opened from suggestions or from search results
        String query = lastQuery;
        if (query == null || query.isEmpty()) {
            SessionMemory.setContentSource(AppConstants.searchSuggestionTag);
        } else {
            // A null featured flag counts as not featured.
            String contentSource = Boolean.TRUE.equals(contentItem.getFeatureContent()) ? AppConstants.searchResultFeaturedTag : AppConstants.searchResultTag;
            SessionMemory.setContentSource(contentSource);
        }

        AnalyticsEvent event = ContentAnalyticsMapper.toAnalyticsData(contentItem);
        AnalyticsTracker.INSTANCE.setContentExtra(event, null);
        AnalyticsTracker.INSTANCE.trackContentView(event);

        this.view.navigateToNewActivity(DetailsActivity.class, contentItem, true);
    }

    @Override
    public void onQuerySearchNew(String str, String str2, String str3, String str4, String str5, String str6) {
        // Stored before the request is made, so a click uses the latest query even while its
        // results are still loading.
        this.lastQuery = str;
        if (str != null && !str.isEmpty()) {
            AnalyticsTracker.INSTANCE.trackSearch(str);
        }
        getRepository().getSearchResultsNew(str, str2, str3, str4, str5, str6).subscribe(new ApiSingle.Subscriber<SearchResponse>() {
            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                view.onError(baseErrorRes.getMessage());
                Log.d("SearchPresenterImpl", "onError() called with: baseErrorRes = [" + baseErrorRes + "]");
            }

            @Override
            public void onSuccess(SearchResponse searchResponse) {
                view.showSearchResultNew(searchResponse.getItems());
            }
        });
    }
}
