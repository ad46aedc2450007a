/*
 * Builds Retrofit services through ApiClient and wraps each call in an ApiSingle. Episodes go
 * through a DetailsEndPoint built with the caller's token, while bulk watch time goes through an
 * auth service that takes no token argument.
 */
package repository;

import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.ui.details.data.ContinueWatchEndPoint;
import saas.ott.smarttv.ui.details.data.DetailsEndPoint;

/**
 * Episodes as DetailsDataSource.getEpisodeList asks for them; watch progress from the watch time
 * service.
 */
public class MultipartVodRepository implements contract.MultipartVodRepository {

    @Override
    public ApiSingle getEpisodeList(String token, String programId, Integer season, int limit, int offset) {
        DetailsEndPoint endPoint = (DetailsEndPoint) ApiClient.createServiceWithToken(
                DetailsEndPoint.class, token, BaseUrlType.BONGO_SOLUTION);
        // The content type sent is fixed to "episode"; limit and offset page through the list.
        return ApiSingle.fromCall(endPoint.getEpisodeList(programId, season, "episode", limit, offset));
    }

    @Override
    public ApiSingle getBulkWatchTime(String contentIds) {
        // contentIds goes out as one string, so joining several ids is left to the caller.
        ContinueWatchEndPoint endPoint = (ContinueWatchEndPoint)
                ApiClient.createAuthService(ContinueWatchEndPoint.class, BaseUrlType.BONGO_SOLUTION);
        return ApiSingle.fromCall(endPoint.getBulkWatchTime(contentIds));
    }
}
