/*
 * Declares the Retrofit calls for watch-time data. A POST records playback progress and sends the
 * device id and paid status as headers, with the boolean written as true or false. A GET fetches
 * positions for several contents, and a GET and a DELETE on one content's path read or clear its
 * entry.
 */
package saas.ott.smarttv.ui.details.data;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import saas.ott.smarttv.ui.details.model.WatchTime;
import saas.ott.smarttv.ui.details.model.WatchTimeItem;
import saas.ott.smarttv.ui.details.model.WatchTimeRQ;

public interface ContinueWatchEndPoint {

    /**
     * Sends the watch time captured while playing a content.
     *
     * @param watchTimeRQ request parameters of the api.
     * @return api response.
     */
    @POST("watchtime/api/v2/contents")
    Call<Object> sendWatchtime(@Header("device_id") String deviceId,
                               @Header("content_paid_status") boolean isSubscribed,
                               @Body WatchTimeRQ watchTimeRQ);

    /**
     * contentIds is a single query value, so every id the caller wants travels in one string that
     * the caller formats.
     */
    @GET("watchtime/api/v2/contents")
    Call<WatchTime> getBulkWatchTime(@Query("contentIds") String contentIds);

    @GET("watchtime/api/v2/contents/{systemId}")
    Call<WatchTimeItem> getContentPrevPosition(@Path("systemId") String systemId);

    @DELETE("watchtime/api/v2/contents/{systemId}")
    Call<JsonObject> removeFromContinueWatch(@Path("systemId") String systemId);
}
