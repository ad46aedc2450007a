/*
 * Fetches search results by creating a tokened SearchResultEndPoint service for the tenant and
 * wrapping its call in an ApiSingle.
 */
package search;

import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.ui.search.api.SearchResultEndPoint;

public class SearchRepository implements repository.SearchRepository {
    @Override
    public ApiSingle getSearchResultsNew(String q, String tenant, String filter, String query_by, String per_page, String page) {
        // tenant only selects the service; the remaining arguments go to the endpoint unchanged.
        return ApiSingle.fromCall(((SearchResultEndPoint) ApiClient.createServiceWithToken(SearchResultEndPoint.class, tenant, BaseUrlType.BONGO_SOLUTION)).getSearchResultsNew(q, filter, query_by, per_page, page));
    }
}
