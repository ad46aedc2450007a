/*
 * Presenter for the player screen that starts one asynchronous request per method and routes each
 * outcome to the OverlayListener view. Some requests enqueue a Retrofit Call built through
 * ApiClient, and the rest subscribe to an ApiSingle from the ContentDataSource repository. In most
 * error handlers a 403 becomes onUserNotSubscribed and other errors show the server message;
 * content details also turns a 401 into a login prompt. Shared state is written in three places:
 * MainApplication.isSessionActive on a successful like, and AppStore.lastSyncTime on watch-time
 * sync and on continue-watch removal.
 */
package saas.ott.smarttv.ui.player.presenter;

import ott.source.ContentDataSource;
import playercontract.OverlayListener;
import playercontract.PlayerPresenter;

import android.util.Log;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import appprefs.PreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.R;
import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.AppStore;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.data.SessionMemory;
import saas.ott.smarttv.data.network.ApiMarker;
import saas.ott.smarttv.data.network.CallInfo;
import saas.ott.smarttv.data.network.NetworkCallImpl;
import saas.ott.smarttv.ui.content_selector.model.ContentSelectorResponse;
import saas.ott.smarttv.ui.details.model.ContentDetails;
import saas.ott.smarttv.ui.details.model.ContentIdAddRQ;
import saas.ott.smarttv.ui.details.model.MoreContent;
import saas.ott.smarttv.ui.details.model.WatchTimeItem;
import saas.ott.smarttv.ui.home.data.WatchHistoryApiEndpoint;
import saas.ott.smarttv.ui.home.model.PageResponse;
import saas.ott.smarttv.ui.player.data.PlayerEndPoint;
import saas.ott.smarttv.ui.player.model.DrmTokenResponse;
import saas.ott.smarttv.ui.player.model.RQFavorite;
import saas.ott.smarttv.ui.player.view.PlayerActivity;
import saas.ott.smarttv.utils.ApiErrorUtils;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.UserSession;

public class PlayerPresenterImpl implements PlayerPresenter {

    private static final String TAG = "LegacyChannelPresenterImpl";

    ContentDataSource repository;
    /**
     * Receives every result; it is assigned once in the constructor and read inside the async
     * callbacks.
     */
    OverlayListener view;
    ApiMarker api;
    /**
     * These fixed paging values are passed to the channel, recommendation and episode requests, so
     * each of them asks with a size of 20 and an offset of 0.
     */
    private final int pageSize = 20;
    private final int pageOffset = 0;

    public PlayerPresenterImpl(ContentDataSource repository, OverlayListener view) {
        this.repository = repository;
        this.view = view;
        api = new NetworkCallImpl();
    }

    @Override
    public ContentDataSource getRepository() {
        return repository;
    }

    @Override

    public void onAddToList(Boolean desireStatus, String contentId ) {
        RQFavorite rqFavorite = new RQFavorite();
        rqFavorite.setLike(desireStatus);
        // The call uses the authenticated service on the BONGO_SOLUTION base URL, and the user's
        // locale fills the language path segment.
        PlayerEndPoint playerEndPoint = ApiClient.createAuthService(PlayerEndPoint.class, BaseUrlType.BONGO_SOLUTION);
        playerEndPoint.addToList(rqFavorite, UserSession.getLocale(), contentId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a 2xx reply marks the session active and pushes the requested state to the
                // view; any other status code produces no view call.
                if (response.isSuccessful()) {
                    MainApplication.isSessionActive = true;
                    view.setFavStatus(desireStatus);
                    Log.d(TAG, "OnAddToListClicked : response successful");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached only on transport failures, where no HTTP response arrived at all.
                view.onError("Unable to add to list");
                Log.d(TAG, "OnAddToListClicked : response failed");
            }
        });
    }

    @Override
    public void updateWatchtime(String contentId, long lastSavedPosition, String locale, long updatePosition, boolean invalidate_status, String playedDeviceId) {
        // The repository builds the request, and this callback decides how the reply changes
        // shared state and the view.
        getRepository().updateWatchtime(contentId, lastSavedPosition, locale, updatePosition, invalidate_status, playedDeviceId)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        Log.d(TAG, "updateContentWatchTime: onResponse() called with: call = " + call + " , response = " + response.body());
                        // The error body is parsed before the success check; on a 2xx reply it is
                        // null, so getErrorMsg returns null and CallInfo carries no message.
                        String errorMsg = getErrorMsg(response.errorBody());
                        CallInfo callInfo = new CallInfo(response.code(), errorMsg);
                        if (response.isSuccessful()) {
                            // Stores lastSavedPosition, not updatePosition, as the last synced
                            // value.
                            AppStore.lastSyncTime = lastSavedPosition;
                        } else if (callInfo.getCode() == 403) {
                            // A 403 passes the message parsed from the error body to
                            // onSessionRestricted; other error codes are ignored.
                            view.onSessionRestricted(callInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Network failures are only printed, and the view is not told.
                        t.printStackTrace();
                    }
                });
    }


    @Override
    public void getContentDetails(PreferencesHelper helper, String contentId, PlayerActivity.GracePeriodListener graceStateListener) {
        getRepository().getContentDetails(contentId, helper.getUserAccessToken()).subscribe(new ApiSingle.Subscriber<ContentDetails>() {
            @Override
            public void onSuccess(ContentDetails data) {
                if (graceStateListener != null) {
                    // The return skips onContentDetails, so a grace-period query never redraws the
                    // screen.
                    graceStateListener.onGetGracePreiod(data.isOnGrace());
                    return;
                } else {
                    if (view == null)
                        return;
                }
                view.onContentDetails(data);
            }

            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                // A 403 reports a null grace state to the listener when there is one, and
                // otherwise tells the view the user is not subscribed.
                if (baseErrorRes.getStatusCode() == 403) {
                    if (graceStateListener != null) {
                        graceStateListener.onGetGracePreiod(null);
                    } else {
                        view.onUserNotSubscribed();
                    }
                } else if (baseErrorRes.getStatusCode() == 401) {
                    // A 401 produces two view calls in order: first the localized session-expired
                    // message, then a login request for this contentId.
                    view.onError(MainApplication.getInstance().getString(R.string.auth_session_expired));
                    view.userLoginRequiredToAccess(contentId);
                } else {
                    view.onError(baseErrorRes.getMessage());
                }
            }
        });

    }

    @Override
    public void addToWatchHistory(String contentId, String contentType, String masterId, String programId) {
        Log.d(TAG, "addToWatchHistory() called with: contentId = [" + contentId + "], contentType = [" + contentType + "], masterId = [" + masterId + "]");

        // programId is only set when it is non-empty, so a null or "" value leaves the request's
        // fourth field null.
        ContentIdAddRQ rq = new ContentIdAddRQ(contentId, contentType, masterId, null);
        if (programId != null && !programId.isEmpty()) {
            rq.setProgramId(programId);
        }
        WatchHistoryApiEndpoint apiService = ApiClient.createAuthService(WatchHistoryApiEndpoint.class, BaseUrlType.BONGO_SOLUTION);
        // The outcome, success or failure, is only logged.
        apiService.addToWatchHistory(rq).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.d(TAG, "addToWatchHistory: onResponse() called with: call = [" + call + "], response = [" + response + "]");
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d(TAG, "addToWatchHistory: onFailure() called with: call = [" + call + "], t = [" + t + "]");
            }
        });
    }

    @Override
    public void triggerZenocxEvent(String eventName, String eventCode, String bitRate, String contentId, String contentLanguage) {
        Log.d(TAG, "triggerZenocxEvent() called with: eventName = [" + eventName + "], eventCode = [" + eventCode + "], bitRate = [" + bitRate + "], contentId = [" + contentId + "], contentLanguage = [" + contentLanguage + "]");
        // With no network connection the method does nothing after logging.
        if (CommonUtils.isNetworkConnected(MainApplication.getInstance())) {
            final String subscriberUserID = CommonUtils.getStoredProfileId();
            // A null profile id is logged as "anonymous".
            Log.d(TAG, "triggerZenocxEvent: subscriberuserID: " + (subscriberUserID == null ? "anonymous" : subscriberUserID));
            boolean isUserLoggedIn = SessionMemory.loggedIn;
            throw null;
        }
    }

    @Override
    public void getAllChannel(PreferencesHelper helper, String contentId) {

        // Results go to onAllChannel. The null check on the view covers only the success path.
        getRepository().getAllChannel(helper.getUserAccessToken(), contentId, pageSize, pageOffset).subscribe(new ApiSingle.Subscriber<ContentSelectorResponse>() {
            @Override
            public void onSuccess(ContentSelectorResponse data) {
                if (view == null)
                    return;
                view.onAllChannel(data);
            }

            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                if (baseErrorRes.getStatusCode() == 403) {
                    view.onUserNotSubscribed();
                } else {
                    view.onError(baseErrorRes.getMessage());
                }
            }
        });
    }

    @Override
    public void getChannelsByCategory(PreferencesHelper helper, String pageId) {

        // Same flow as getAllChannel, but it takes a page id and delivers to
        // onAllChannelByCategory.
        getRepository().getChannelsByCategory(helper.getUserAccessToken(), pageId).subscribe(new ApiSingle.Subscriber<PageResponse>() {
            @Override
            public void onSuccess(PageResponse data) {
                if (view == null)
                    return;
                view.onAllChannelByCategory(data);
            }

            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                if (baseErrorRes.getStatusCode() == 403) {
                    view.onUserNotSubscribed();
                } else {
                    view.onError(baseErrorRes.getMessage());
                }
            }
        });
    }


    @Override
    public void getAutoPlay(PreferencesHelper helper, String autoPlayId) {

        // Autoplay details for autoPlayId go to onAutoPlay, with the usual 403 and other-error
        // split.
        getRepository().getAutoPlay(autoPlayId, helper.getUserAccessToken()).subscribe(new ApiSingle.Subscriber<ContentDetails>() {
            @Override
            public void onSuccess(ContentDetails data) {
                if (view == null)
                    return;
                view.onAutoPlay(data);
            }

            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                if (baseErrorRes.getStatusCode() == 403) {
                    view.onUserNotSubscribed();
                } else {
                    view.onError(baseErrorRes.getMessage());
                }
            }
        });
    }

    @Override
    public void getRecommendedByCategory(PreferencesHelper helper, String type, String contentId) {
        // The repository takes contentId before type, the reverse of this method's parameter
        // order.
        getRepository().getMoreLikeThis(helper.getUserAccessToken(), contentId, type, pageSize, pageOffset).subscribe(new ApiSingle.Subscriber<MoreContent>() {
            @Override
            public void onSuccess(MoreContent data) {
                if (view == null)
                    return;
                view.onRecommendedByCategory(data);
            }

            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                if (baseErrorRes.getStatusCode() == 403) {
                    view.onUserNotSubscribed();
                } else {
                    view.onError(baseErrorRes.getMessage());
                }
            }
        });
    }

    @Override
    public void getEpisodeList(PreferencesHelper helper, String contentId, int seasonId) {
        // seasonId is passed through unchanged with the fixed paging values, and the episodes go
        // to onEpisodeListBySeason.
        getRepository().getEpisodeList(helper.getUserAccessToken(), contentId, seasonId, pageSize, pageOffset).subscribe(new ApiSingle.Subscriber<MoreContent>() {
            @Override
            public void onSuccess(MoreContent data) {
                if (view == null)
                    return;
                view.onEpisodeListBySeason(data);
            }

            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                if (baseErrorRes.getStatusCode() == 403) {
                    view.onUserNotSubscribed();
                } else {
                    view.onError(baseErrorRes.getMessage());
                }
            }
        });

    }

    @Override
    public void getContentDetails(PreferencesHelper helper, String contentId) {
        // Passing a null listener sends the result through the view path of the three-argument
        // overload.
        getContentDetails(helper, contentId, null);
    }
    
    @Override
    public void getDrmToken(String deviceOem, ContentDetails contentDetails) {
        // Only deviceOem goes to the repository. contentDetails is handed back with the token in
        // onDrmToken, so the view gets both together.
        getRepository().getDrmToken(deviceOem).subscribe(new ApiSingle.Subscriber<DrmTokenResponse>() {
            @Override
            public void onSuccess(DrmTokenResponse data) {
                // A null body and a null or empty token both produce the same generic error, so
                // onDrmToken only ever receives a non-empty token.
                if (data == null) {
                    view.onDrmTokenError("Something wrong in server!");
                    return;
                }
                if (data.getToken() == null || data.getToken().isEmpty()) {
                    view.onDrmTokenError("Something wrong in server!");
                    return;
                }
                view.onDrmToken(data.getToken(), contentDetails);
            }

            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                // The error text from getError is preferred; a null error object or null text
                // falls back to the generic message.
                if (baseErrorRes != null && baseErrorRes.getError() != null) {
                    view.onDrmTokenError(baseErrorRes.getError());
                } else {
                    view.onDrmTokenError("Something wrong in server!");
                }
            }
        });

    }

    @Override
    public void getContentPrevPosition(String contentId) {
        Log.d(TAG, "getContentPrevPosition: called with systemId = [" + contentId + "]");
        // Each path ends with a call to onGetContentPreviousPosition: a positive duration is
        // passed through, and anything else gives 0L. For example, 125000 becomes 125000, while
        // null, 0 or -5 become 0.
        getRepository().getContentPrevPosition(contentId).subscribe(new ApiSingle.Subscriber<WatchTimeItem>() {
            @Override
            public void onSuccess(WatchTimeItem data) {
                Log.d(TAG, "getContentPrevPosition: onSuccess() called with: data = [" + data + "]");
                try {
                    if (data != null && data.getDuration() != null && data.getDuration() > 0) {
                        Log.d(TAG, "getContentPrevPosition: onSuccess().try.if() is executed");
                        long duration = data.getDuration();
                        view.onGetContentPreviousPosition(duration);
                    } else {
                        Log.d(TAG, "getContentPrevPosition: onSuccess().try.else() is executed");
                        view.onGetContentPreviousPosition(0L);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "getContentPrevPosition: onSuccess().catch() is executed");
                    e.printStackTrace();
                    view.onGetContentPreviousPosition(0L);
                }
            }

            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                Log.d(TAG, "onError() called with: baseErrorRes = [" + baseErrorRes + "]");
                // Request errors also give position 0L rather than an error message.
                view.onGetContentPreviousPosition(0L);
            }
        });
    }

    @Override
    public void removeFromContinueWatch(String systemId) {
        getRepository().removeFromContinueWatch(systemId).subscribe(new ApiSingle.Subscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // Resetting lastSyncTime to 0 clears the value that updateWatchtime records;
                // errors below change nothing.
                AppStore.lastSyncTime = 0L;
                Log.d(TAG, "delete onSuccess() called with: data = [" + data + "]");

            }

            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                Log.d(TAG, "onError() called with: baseErrorRes = [" + baseErrorRes + "]");
            }
        });
    }

    /**
     * Returns null for a missing body. Otherwise it returns what
     * ApiErrorUtils.getConcurrentSessions2 parses, and any exception there is printed and leaves
     * the result null.
     */
    private String getErrorMsg(ResponseBody errorBody) {
        Log.d(TAG, "getConcurrentSessions() called with: errorBody = " + errorBody);
        String concurrentSessions = null;
        if(errorBody==null){
            return null;
        }
        try {
            concurrentSessions = ApiErrorUtils.getConcurrentSessions2(errorBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getErrorMsg: concurrentSessions: " + concurrentSessions);
        return concurrentSessions;
    }
}
