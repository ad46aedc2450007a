/*
 * Retrofit endpoint for content search; all five query parameters, including limit and offset, are
 * sent as strings.
 */
package saas.ott.smarttv.ui.search.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import saas.ott.smarttv.ui.search.model.SearchResponse;

public interface SearchResultEndPoint {
    /**
     * Under Retrofit's query handling, a null argument drops that parameter from the request URL.
     */
    @GET("spiderman/api/v1/contents/search")
    Call<SearchResponse> getSearchResultsNew(
            @Query("q") String str,
            @Query("limit") String pageLimit,
            @Query("offset") String pageOffset,
            @Query("contentType") String contentType,
            @Query("position") String position);
}
