/*
 * Retrofit endpoints for reading a page of watch history, reading one program's episode history,
 * and posting a content id to history.
 */
package saas.ott.smarttv.ui.home.data;

import common.EmptyResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import saas.ott.smarttv.ui.details.model.ContentIdAddRQ;

public interface WatchHistoryApiEndpoint {
    @GET("/spiderman/api/v1/contents/preference/watch-history")
    Call<Object> getWatchHistory(@Query("offset") int offset, @Query("limit") int limit);

    @GET("/user-pref/api/v1/watch-history/episode")
    Call<EmptyResponse> getWatchHistoryForProgram(@Query("programId") String appId,
                                                  @Query("sort") String sortOrder, @Query("limit") int limit,
                                                  @Query("offset") int offset);

    /**
     * Without a leading slash this path resolves relative to the base URL's path, unlike the
     * absolute paths above.
     */
    @POST("user-pref/api/v1/watch-history")
    Call<Object> addToWatchHistory(@Body ContentIdAddRQ contentIdAddRQ);
}
