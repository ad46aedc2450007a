/*
 * Runs watch list requests against a WatchListDataSource and reports each outcome to a
 * WatchListCallback. Add and remove report failures through onError, while getWatchList reports
 * any failure as false. The boolean sent to onAddToListResponse follows whether the item ends up
 * on the list: true after an add or a successful lookup, false after a remove.
 */
package saas.ott.smarttv.ui.details.presenter;

import responses.LogoutResponse;

import app.details.api.WatchListCallback;
import app.details.api.WatchListPresenter;
import app.details.api.WatchListRepository;
import app.details.data.WatchListDataSource;

import android.util.Log;

import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.details.model.ContentIdAddRQ;
import saas.ott.smarttv.ui.details.model.ContentIdItem;
import saas.ott.smarttv.ui.details.model.WatchList;

public class WatchListPresenterImpl implements WatchListPresenter {
    private static final String TAG = "DetailsPresenterImpl";

    // fields
    private WatchListCallback view;

    /**
     * getRepository returns this as a WatchListRepository, so the data source type must be
     * assignable to that interface.
     */
    private WatchListDataSource repository;

    /**
     * Watch list presenter impl constructor
     *
     * @param callback   receiver of the watch list results
     * @param repository watch list repository
     */
    public WatchListPresenterImpl(WatchListCallback callback, WatchListDataSource repository) {
        this.view = callback;
        this.repository = repository;

    }

    @Override
    public void addToWatchList(final ContentIdAddRQ contentIdAddRQ) {
        // toString is called on the request directly, so a null request throws here before any
        // request is made.
        Log.d(TAG, "addToWatchList() called with ContentIdAddRQ: = [" + contentIdAddRQ.toString() + "]");
        getRepository().addToWatchList(contentIdAddRQ).subscribe(new ApiSingle.Subscriber<ContentIdItem>() {
            @Override
            public void onError(BaseErrorRes errResponse) {
                 view.onError(errResponse.getMessage());
            }

            @Override
            public void onSuccess(ContentIdItem data) {
                view.onAddToListResponse(true);
            }
        });
    }

    @Override
    public void getWatchList(String contentId) {
        Log.d(TAG, "getWatchList() called with contentId: = [" + contentId + "]");
        // Works as a membership check: any successful response counts as present, and any error
        // counts as absent.
        getRepository().getWatchList(contentId).subscribe(new ApiSingle.Subscriber<WatchList>() {
            @Override
            public void onError(BaseErrorRes errResponse) {
                 view.onAddToListResponse(false);
            }

            @Override
            public void onSuccess(WatchList data) {
                view.onAddToListResponse(true);
            }
        });
    }

    @Override
    public void removeFromWatchList(String id) {
        Log.d(TAG, "removeFromWatchList() called with contentId: = [" + id + "]");
        getRepository().removeFromWatchList(id).subscribe(new ApiSingle.Subscriber<LogoutResponse>() {
            @Override
            public void onError(BaseErrorRes errResponse) {
                view.onError(errResponse.getMessage());
            }

            @Override
            public void onSuccess(LogoutResponse data) {
                // A successful removal is reported as false through the same callback that adds
                // use, so the view can show the item as not on the list.
                view.onAddToListResponse(false);
            }
        });
    }

    @Override
    public WatchListRepository getRepository() {
        return repository;
    }
}
