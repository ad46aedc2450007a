/*
 * Implements DetailsRepository by building an endpoint through ApiClient on each call and wrapping
 * the endpoint's call in an ApiSingle. Every method targets the same base URL type. Most pass the
 * caller's token to createServiceWithToken, while the previous-position lookup uses
 * createAuthService instead.
 */
package app.details.data;

import app.details.api.DetailsRepository;

import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.ui.details.data.ContinueWatchEndPoint;
import saas.ott.smarttv.ui.details.data.DetailsEndPoint;

public class DetailsDataSource implements DetailsRepository {

    @Override
    public ApiSingle getContentDetailsData(String contentId, String authToken) {

        // A new endpoint is built on every call, so each request uses the token passed with that
        // call.
        DetailsEndPoint endPoint = (DetailsEndPoint) ApiClient.createServiceWithToken(
                DetailsEndPoint.class, authToken, BaseUrlType.BONGO_SOLUTION);
        return ApiSingle.fromCall(endPoint.getVideoDetailsData(contentId));
    }

    @Override
    public ApiSingle getContentPrevPosition(String referenceId) {

        // This call takes no token argument and builds the endpoint with createAuthService rather
        // than createServiceWithToken.
        ContinueWatchEndPoint endPoint = (ContinueWatchEndPoint)
                ApiClient.createAuthService(ContinueWatchEndPoint.class, BaseUrlType.BONGO_SOLUTION);

        return ApiSingle.fromCall(endPoint.getContentPrevPosition(referenceId));
    }

    @Override
    public ApiSingle getEpisodeList(
            String authToken, String showId, int pageno, int limit, int offset) {

        DetailsEndPoint endPoint = (DetailsEndPoint) ApiClient.createServiceWithToken(
                DetailsEndPoint.class, authToken, BaseUrlType.BONGO_SOLUTION);
        // A fixed "episode" type string goes along with the show id; pageno, limit and offset are
        // passed through unchanged.
        return ApiSingle.fromCall(
                endPoint.getEpisodeList(showId, pageno, "episode", limit, offset));
    }

    @Override
    public ApiSingle getMoreLikeThis(
            String token, String referenceId, String searchQuery, int pageNo, int limit) {

        DetailsEndPoint endPoint = (DetailsEndPoint) ApiClient.createServiceWithToken(
                DetailsEndPoint.class, token, BaseUrlType.BONGO_SOLUTION);
        // The reference id, the search string and both ints are forwarded in the order received.
        return ApiSingle.fromCall(
                endPoint.getMoreLikeThis(referenceId, searchQuery, pageNo, limit));

    }

    @Override
    public ApiSingle sendThirdPartyTrackingCode(
            String trackingRequest, String token) {
        // The tracking request string is sent as is, with the caller's token on the endpoint.
        DetailsEndPoint endPoint = (DetailsEndPoint) ApiClient.createServiceWithToken(
                DetailsEndPoint.class, token, BaseUrlType.BONGO_SOLUTION);
        return ApiSingle.fromCall(endPoint.sendThirdPartyTrackingCode(trackingRequest));
    }
}
