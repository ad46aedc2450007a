/*
 * Declares the Retrofit calls for content details: detail lookup, similar-content and season
 * episode lists, watch-list lookup, add and remove, and a raw GET to any URL for tracking. Each
 * method returns an unexecuted Call, and the list calls take limit and offset from the caller.
 */
package saas.ott.smarttv.ui.details.data;

import responses.LogoutResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import saas.ott.smarttv.ui.details.model.ContentDetails;
import saas.ott.smarttv.ui.details.model.ContentIdAddRQ;
import saas.ott.smarttv.ui.details.model.ContentIdItem;
import saas.ott.smarttv.ui.details.model.MoreContent;
import saas.ott.smarttv.ui.details.model.WatchList;

public interface DetailsEndPoint {

  @GET("ironman/api/v1/content/detail/{id}")
  Call<ContentDetails> getVideoDetailsData(@Path("id") String id);

  /**
   * Retrofit adds the four arguments as query parameters. For example, contentId a, categoryId b,
   * limit 10 and offset 0 request similar?contentId=a&categoryId=b&limit=10&offset=0, and a null
   * String value is left out.
   */
  @GET("spiderman/api/v1/contents/recommendation/similar")
  Call<MoreContent> getMoreLikeThis(
          @Query("contentId") String contentId,
          @Query("categoryId") String categoryId,
          @Query("limit") int limit,
          @Query("offset") int offset);

  @GET("ironman/api/v1/content/season")
  Call<MoreContent> getEpisodeList(
          @Query("programId") String programmeId,
          @Query("season") int seasonNumber,
          @Query("sort") String sort,
          @Query("limit") int limit,
          @Query("offset") int offset);

  @GET("user-pref/api/v1/watchList")
  Call<WatchList> getWatchList(@Query("contentId") String contentId);

  @POST("user-pref/api/v1/watchList")
  Call<ContentIdItem> addToWatchList(@Body ContentIdAddRQ contentIdRQ);

  @DELETE("user-pref/api/v1/watchList/{contentId}")
  Call<LogoutResponse> removeFromWatchList(@Path("contentId") String contentId);

  @GET
  Call<String> sendThirdPartyTrackingCode(@Url String url);
}
