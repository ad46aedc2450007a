/*
 * Reports whether a watch list add succeeded, or an error.
 */
package app.details.api;

public interface WatchListCallback {
    void onAddToListResponse(boolean isAdded);

    void onError(String message);
}
