/*
 * Declares the remote calls behind a details screen. Each returns an ApiSingle for one request:
 * details, previous position, episodes, similar content or a tracking code.
 */
package app.details.api;

import saas.ott.smarttv.data.ApiSingle;

public interface DetailsRepository {

    ApiSingle getContentDetailsData(String contentId, String token);

    ApiSingle getContentPrevPosition(String referenceId);

    ApiSingle getEpisodeList(
            String token, String showId, int pageno, int limit, int offset);

    ApiSingle getMoreLikeThis(String token, String referenceId, String contentType, int limit, int start);

    ApiSingle sendThirdPartyTrackingCode(String trackingCode, String token);
}
