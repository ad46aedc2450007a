/*
 * Declares the watch list actions: add an item, fetch the list by token, and remove by reference
 * id.
 */
package app.details.api;

import saas.ott.smarttv.ui.details.model.ContentIdAddRQ;

public interface WatchListPresenter {
    WatchListRepository getRepository();

    void addToWatchList(ContentIdAddRQ contentIdAddRQ);

    void getWatchList(String token);

    void removeFromWatchList(String referenceId);
}
