/*
 * Declares the watch list remote calls, each returning an ApiSingle for an add, fetch or remove.
 */
package app.details.api;

import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.ui.details.model.ContentIdAddRQ;

public interface WatchListRepository {

    ApiSingle addToWatchList(ContentIdAddRQ contentIdAddRQ);

    ApiSingle getWatchList(String token);

    ApiSingle removeFromWatchList(String referenceId);
}
