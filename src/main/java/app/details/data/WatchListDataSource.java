/*
 * Implements WatchListRepository by creating a DetailsEndPoint through ApiClient.createAuthService
 * on each call and wrapping the endpoint's call in an ApiSingle.
 */
package app.details.data;

import app.details.api.WatchListRepository;

import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.ui.details.data.DetailsEndPoint;
import saas.ott.smarttv.ui.details.model.ContentIdAddRQ;

public class WatchListDataSource implements WatchListRepository {

    @Override
    public ApiSingle addToWatchList(ContentIdAddRQ contentIdAddRQ) {
        // No token argument is needed here because the endpoint comes from createAuthService, as
        // in the other two methods.
        DetailsEndPoint endPoint = (DetailsEndPoint) ApiClient.createAuthService(
                DetailsEndPoint.class, BaseUrlType.BONGO_SOLUTION);
        return ApiSingle.fromCall(endPoint.addToWatchList(contentIdAddRQ));
    }

    @Override
    public ApiSingle getWatchList(String token) {
        // The token is still passed to the endpoint's own getWatchList, on top of the service
        // built by createAuthService.
        DetailsEndPoint endPoint = (DetailsEndPoint) ApiClient.createAuthService(
                DetailsEndPoint.class, BaseUrlType.BONGO_SOLUTION);
        return ApiSingle.fromCall(endPoint.getWatchList(token));
    }

    @Override
    public ApiSingle removeFromWatchList(String referenceId) {
        DetailsEndPoint endPoint = (DetailsEndPoint) ApiClient.createAuthService(
                DetailsEndPoint.class, BaseUrlType.BONGO_SOLUTION);
        return ApiSingle.fromCall(endPoint.removeFromWatchList(referenceId));
    }
}
