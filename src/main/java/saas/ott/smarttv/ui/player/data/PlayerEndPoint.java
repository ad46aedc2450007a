/*
 * Retrofit interface for the player's HTTP calls: liking content, asking for like status, loading
 * a page, loading autoplay details and fetching a DRM entitlement token. Each method returns a
 * Retrofit Call that the caller must enqueue or execute, and relative paths resolve against the
 * base URL of the Retrofit instance that creates it.
 */
package saas.ott.smarttv.ui.player.data;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import saas.ott.smarttv.ui.details.model.ContentDetails;
import saas.ott.smarttv.ui.home.model.PageResponse;
import saas.ott.smarttv.ui.player.model.DrmTokenResponse;
import saas.ott.smarttv.ui.player.model.RQFavorite;

public interface PlayerEndPoint {

    /**
     * The language and bongoID values fill the two path segments, and the RQFavorite body carries
     * the like flag that the caller chose.
     */
    @POST("{language}/content/{bongoID}/like")
    Call<JsonObject> addToList(@Body RQFavorite rqFavorite, @Path("language") String language, @Path("bongoID") String bongoID);

    @POST ("user/like/content-status")
    Call<Object> getFavouriteStatus(@Body JsonObject body);

    @GET("ironman/api/v1/page/{pageId}")
    Call<PageResponse> getChannelsByCategory(@Path("pageId") String pageId);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path part of
     * the base URL is dropped, unlike the page request above.
     */
    @GET("/ironman/api/v1/content/autoplay/{id}")
    Call<ContentDetails> getAutoPlayData(@Path("id") String id);

    /**
     * All five arguments go out as query parameters, with expiry sent as a long number.
     */
    @GET("api/axinom/entitlement")
    Call<DrmTokenResponse> getDrmToken(@Query("system_id") String systemId,
                                       @Query("device_type") String deviceType,
                                       @Query("playback_type") String playbackType,
                                       @Query("device_od") String deviceId,
                                       @Query("expiry") long expiry
    );

}
