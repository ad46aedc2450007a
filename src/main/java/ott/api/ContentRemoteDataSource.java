/*
 * Builds each content API request by creating a Retrofit service for an endpoint interface and
 * base URL, then wrapping the resulting call in ApiSingle. Most methods pass the caller's token to
 * createServiceWithToken. Continue-watch calls use createAuthService with no token argument, and
 * the DRM token call uses createUnauthService against the DRM base URL. updateWatchtime returns
 * the raw Retrofit Call instead, leaving execution to the caller.
 */
package ott.api;

import ott.source.ContentDataSource;

import retrofit2.Call;

import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.ui.content_selector.data.ContentSelectorEndPoint;
import saas.ott.smarttv.ui.details.data.ContinueWatchEndPoint;
import saas.ott.smarttv.ui.details.data.DetailsEndPoint;
import saas.ott.smarttv.ui.details.model.WatchTimeRQ;
import saas.ott.smarttv.ui.player.data.PlayerEndPoint;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.DateUtils;

public class ContentRemoteDataSource implements ContentDataSource {
    @Override
    public ApiSingle getAllChannel(String token, String categoryId, int index, int page) {
        // The page size is fixed at 1000 items per request, and the page argument selects which
        // page of the category is fetched.
        return ApiSingle.fromCall(ApiClient.createServiceWithToken(ContentSelectorEndPoint.class, token,
                BaseUrlType.BONGO_SOLUTION).getContentSelectorData(categoryId, 1000, page));
    }

    @Override
    public ApiSingle getAutoPlay(String contentId, String token) {
        return ApiSingle.fromCall(ApiClient.createServiceWithToken(PlayerEndPoint.class,
                token, BaseUrlType.BONGO_SOLUTION).getAutoPlayData(contentId));
    }

    @Override
    public ApiSingle getChannelsByCategory(String token, String categoryId) {
        return ApiSingle.fromCall(ApiClient
                .createServiceWithToken(PlayerEndPoint.class, token, BaseUrlType.BONGO_SOLUTION).
                getChannelsByCategory(categoryId));
    }

    @Override
    public ApiSingle getContentDetails(String contentId, String token) {
        return ApiSingle.fromCall(ApiClient.createServiceWithToken(DetailsEndPoint.class, token, BaseUrlType.BONGO_SOLUTION)
                        .getVideoDetailsData(contentId));
    }

    @Override
    public ApiSingle getContentPrevPosition(String contentId) {
        // No token is passed here; the auth service itself supplies whatever credentials this
        // request carries.
        return ApiSingle.fromCall(ApiClient.createAuthService(ContinueWatchEndPoint.class, BaseUrlType.BONGO_SOLUTION)
                        .getContentPrevPosition(contentId));
    }

    @Override
    public ApiSingle getDrmToken(String contentId) {
        // Sends fixed client and content-kind values, the device's Android id read through the
        // application instance, and a seconds value from DateUtils alongside the content id.
        return ApiSingle.fromCall(ApiClient
                .createUnauthService(PlayerEndPoint.class, BaseUrlType.DRM_BASE)
                .getDrmToken(contentId, "android_app", "vod",
                        CommonUtils.getAndroidId(MainApplication.getInstance()), DateUtils.getCurrentTimeSecondsPlusFourHours()));
    }

    @Override
    public ApiSingle getEpisodeList(String token, String seriesId, int page, int pageSize, int offset) {
        // The content kind is fixed to episode; page, pageSize and offset pass through unchanged
        // to the endpoint.
        return ApiSingle.fromCall(ApiClient
                .createServiceWithToken(DetailsEndPoint.class, token, BaseUrlType.BONGO_SOLUTION).getEpisodeList(seriesId,
                        page, "episode", pageSize, offset));
    }
    
    @Override
    public ApiSingle getMoreLikeThis(String token, String contentId, String categoryId, int page, int pageSize) {
        // Both contentId and categoryId go to the endpoint, together with caller-chosen paging.
        return ApiSingle.fromCall(ApiClient
                .createServiceWithToken(DetailsEndPoint.class, token, BaseUrlType.BONGO_SOLUTION)
                .getMoreLikeThis(contentId, categoryId, page, pageSize));
    }
    
    @Override
    public ApiSingle removeFromContinueWatch(String contentId) {
        return ApiSingle.fromCall(ApiClient.createAuthService(ContinueWatchEndPoint.class, BaseUrlType.BONGO_SOLUTION)
                .removeFromContinueWatch(contentId));
    }

    @Override
    public Call updateWatchtime(String contentId, long watchTime, String contentType, long totalDuration, boolean isLastChunk, String timestamp) {
        // Only id, watch time, content type and total duration go into the request body; timestamp
        // and isLastChunk are passed to sendWatchtime as separate arguments.
        final WatchTimeRQ rq = new WatchTimeRQ(
                contentId,
                watchTime,
                contentType,
                totalDuration);
        // The Call comes back unexecuted, so nothing is sent until the caller executes or enqueues
        // it.
        return ApiClient.createAuthService(ContinueWatchEndPoint.class, BaseUrlType.BONGO_SOLUTION)
                .sendWatchtime(timestamp, isLastChunk, rq);
    }
}
