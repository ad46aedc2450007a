/*
 * Connects the login screen to the login repository. Each public method logs its call, starts one
 * repository request and subscribes with an ApiSingle.Subscriber, whose callbacks turn the result
 * into a call on the LoginCallback view. There are two device-code flows: the first delivers
 * DeviceLoginCode and DeviceLoginToken as received, and the second converts DeviceAuthCodeRsp into
 * a DeviceLoginCode and forwards TokenRsp2 whole. Token errors with status 400 are split into
 * rejected, pending and failed, and profile loading depends on TestConfig and AuthStore checks.
 */
package saas.ott.smarttv.ui.login.presenter;

import login.LoginCallback;
import login.LoginRepository;
import login.LoginType;

import android.util.Log;

import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.home.model.ProfileResponse;
import saas.ott.smarttv.ui.home.repository.ProfileRepositoryImpl;
import saas.ott.smarttv.ui.login.keyclock.AuthStore;
import saas.ott.smarttv.ui.login.keyclock.DeviceAuthCodeRqb;
import saas.ott.smarttv.ui.login.keyclock.DeviceAuthCodeRsp;
import saas.ott.smarttv.ui.login.keyclock.LoginRqb2;
import saas.ott.smarttv.ui.login.keyclock.TokenRsp2;
import saas.ott.smarttv.ui.login.model.DeviceLoginCode;
import saas.ott.smarttv.ui.login.model.DeviceLoginCodeRequestBody;
import saas.ott.smarttv.ui.login.model.DeviceLoginToken;
import saas.ott.smarttv.ui.login.model.DeviceLoginTokenRequestBody;
import saas.ott.smarttv.utils.TestConfig;

public class LoginPresenter implements login.LoginPresenter {

    private final LoginRepository repository;

    private final login.LoginCallback view;

    public LoginPresenter(LoginCallback view, LoginRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public LoginRepository getRepository() {
        return repository;
    }

    @Override
    public void getDeviceLoginCode(DeviceLoginCodeRequestBody deviceLoginCodeRequestBody) {

        Log.d(TAG, "getDeviceLoginCode() called with: deviceLoginCodeRequestBody = [" + deviceLoginCodeRequestBody + "]");

        // Passes the body through unchanged; a successful code goes to onDeviceLoginCode, and any
        // error goes to onFailed without inspection.
        getRepository().getDeviceLoginCode(deviceLoginCodeRequestBody)

                .subscribe(new ApiSingle.Subscriber<DeviceLoginCode>() {
                    @Override
                    public void onSuccess(DeviceLoginCode data) {

                        view.onDeviceLoginCode(data);

                    }

                    @Override
                    public void onError(BaseErrorRes baseErrorRes) {
                        view.onFailed(baseErrorRes);
                    }
                });

    }

    @Override
    public void getDeviceLoginCode2(DeviceAuthCodeRqb body) {
        Log.d(TAG, "getDeviceLoginCode2() called with: body = [" + body + "]");

        getRepository().getDeviceLoginCode2(body).subscribe(new ApiSingle.Subscriber<DeviceAuthCodeRsp>() {
            @Override
            public void onError(BaseErrorRes baseErrorRes) {
                Log.d(TAG, "getDeviceLoginCode2: onError() called with: baseErrorRes = [" + baseErrorRes + "]");
                view.onFailed(baseErrorRes);
            }

            @Override
            public void onSuccess(DeviceAuthCodeRsp rsp) {
                Log.d(TAG, "getDeviceLoginCode2: onSuccess() called with: rsp = [" + rsp + "]");
                // Copies the response into a DeviceLoginCode, the type the first flow also
                // delivers, and removes every hyphen from the user code, so "ABCD-EFGH" becomes
                // "ABCDEFGH". The other five values are copied as they are.
                DeviceLoginCode codeRsp = new DeviceLoginCode(rsp.getDeviceCode(),
                        rsp.getUserCode().replace("-", ""), rsp.getVerificationUri(),
                        rsp.getVerificationUriComplete(),
                        rsp.getExpiresIn(), rsp.getInterval());
                // Delivered through onDeviceLoginCode2 rather than onDeviceLoginCode, so the view
                // receives second-flow codes on a separate callback.
                view.onDeviceLoginCode2(codeRsp);
            }
        });
    }

    @Override
    public void getDeviceLoginToken(DeviceLoginTokenRequestBody deviceLoginTokenRequestBody) {
        Log.d(TAG, "getDeviceLoginToken() called with: deviceLoginTokenRequestBody = [" + deviceLoginTokenRequestBody + "]");

        getRepository().getDeviceLoginToken(deviceLoginTokenRequestBody)
                .subscribe(new ApiSingle.Subscriber<DeviceLoginToken>() {
                    @Override
                    public void onSuccess(DeviceLoginToken data) {

                        // A response counts as a token only when the object and its token are
                        // present and the token is non-empty; otherwise the view gets a generic
                        // failure instead of an empty token.
                        if (data != null && data.getToken() != null && !data.getToken().isEmpty()) {
                            LoginType type = LoginType.TYPE_DEVICE_LOGIN;
                            view.onToken(data.getToken(), type);

                        } else {
                            view.onFailed(new BaseErrorRes("Something wrong!"));
                        }
                    }

                    @Override
                    public void onError(BaseErrorRes baseErrorRes) {
                        // Only a 400 that carries an error string is inspected further. A 400 with
                        // "authorization_pending" goes to onTokenAuthPending and one with
                        // "access_denied" goes to onTokenAuthRejected. A 400 with any other error,
                        // a 400 without one, or any other status ends in onFailed.
                        if (baseErrorRes.getStatusCode() == 400 && baseErrorRes.getError() != null) {

                            // compareTo(...) == 0 holds exactly when the two strings are equal, so
                            // these are exact, case-sensitive matches.
                            if (baseErrorRes.getError().compareTo("access_denied") == 0) {
                                view.onTokenAuthRejected(baseErrorRes.getMessage());
                            } else if (baseErrorRes.getError().compareTo("authorization_pending") == 0){
                                view.onTokenAuthPending(baseErrorRes.getMessage());
                            } else {
                                view.onFailed(baseErrorRes);
                            }
                        } else {
                            view.onFailed(baseErrorRes);
                        }
                    }
                });
    }

    @Override
    public void getDeviceLoginToken2(LoginRqb2 body) {
        Log.d(TAG, "getDeviceLoginToken2() called with: body = [" + body + "]");
        getRepository().getDeviceLoginToken2(body)
                .subscribe(new ApiSingle.Subscriber<TokenRsp2>() {
                    @Override
                    public void onError(BaseErrorRes baseErrorRes) {
                        Log.d(TAG, "getDeviceLoginToken2: onError() called with: baseErrorRes = [" + baseErrorRes + "]");
                        // Uses the same 400 split as getDeviceLoginToken, so both token flows
                        // report rejected and pending states to the view in the same way.
                        if (baseErrorRes.getStatusCode() == 400 && baseErrorRes.getError() != null) {

                            if (baseErrorRes.getError().compareTo("access_denied") == 0) {
                                view.onTokenAuthRejected(baseErrorRes.getMessage());
                            } else if (baseErrorRes.getError().compareTo("authorization_pending") == 0){
                                view.onTokenAuthPending(baseErrorRes.getMessage());
                            } else {
                                view.onFailed(baseErrorRes);
                            }
                        } else {
                            view.onFailed(baseErrorRes);
                        }
                    }

                    @Override
                    public void onSuccess(TokenRsp2 data) {
                        Log.d(TAG, "getDeviceLoginToken2: onSuccess() called with: data = [" + data + "]");
                        // A null response, or an access token that is missing or empty, becomes a
                        // generic failure; a usable response is forwarded whole to onToken2, not
                        // just the token string.
                        if (data == null){
                            view.onFailed(new BaseErrorRes("Something wrong!"));
                        } else {
                            if (data.getAccessToken()!= null && !data.getAccessToken().isEmpty()) {
                                LoginType type = LoginType.TYPE_ANONYMOUS;
                                view.onToken2(data);
                            } else {
                                view.onFailed(new BaseErrorRes("Something wrong!"));
                            }
                        }
                    }
                });
    }
    @Override
    public void getDeviceLoginToken2UsingPassword(LoginRqb2 body) {
        Log.d(TAG, "getDeviceLoginToken2UsingPassword() called with: body = [" + body + "]");
        // Uses the same request type and success check as getDeviceLoginToken2, but every error
        // goes straight to onFailed without the 400 split.
        getRepository().getDeviceLoginToken2UsingPassword(body)
                .subscribe(new ApiSingle.Subscriber<TokenRsp2>() {
                    @Override
                    public void onError(BaseErrorRes baseErrorRes) {
                        Log.d(TAG, "getDeviceLoginToken2: onError() called with: baseErrorRes = [" + baseErrorRes + "]");
                        view.onFailed(baseErrorRes);
                    }

                    @Override
                    public void onSuccess(TokenRsp2 data) {
                        Log.d(TAG, "getDeviceLoginToken2UsingPassword: onSuccess() called with: data = [" + data + "]");
                        if (data == null){
                            view.onFailed(new BaseErrorRes("Something wrong!"));
                        } else {
                            if (data.getAccessToken()!= null && !data.getAccessToken().isEmpty()) {
                                LoginType type = LoginType.TYPE_ANONYMOUS;
                                view.onToken2(data);
                            } else {
                                view.onFailed(new BaseErrorRes("Something wrong!"));
                            }
                        }
                    }
                });
    }

    /**
     * The field is static and final, so the instance methods above can use it even though it is
     * declared later in the class.
     */
    private static final String TAG = "LoginPresenter";

    @Override
    public void getProfileInfo() {
        Log.d(TAG, "getProfileInfo() called");

        // getProfileInfo and getProfileInfo2 check TestConfig in opposite ways. With test config
        // off, this method delegates and returns; with it on, only the repository path below runs,
        // so exactly one path handles a call.
        if (!TestConfig.isTestConfigEnabled()){
            getProfileInfo2();
            return;
        }

        // Creates a fresh ProfileRepositoryImpl on each call instead of using the login repository
        // held in the field.
        ProfileRepositoryImpl repository = new ProfileRepositoryImpl();
        repository
                .getProfileData()
                .subscribe(new ApiSingle.Subscriber<ProfileResponse>() {
                    @Override
                    public void onSuccess(ProfileResponse data) {

                        // A null response or a missing embedded section ends the callback
                        // silently, so the view hears neither success nor failure in that case; a
                        // null view is skipped here and in onError.
                        if (data == null) return;

                        if (data.getEmbedded() == null) return;

                        if (view == null) return;

                        view.onGetProfileData(data.getEmbedded().getProfileInfo());

                    }

                    @Override
                    public void onError(BaseErrorRes baseErrorRes) {

                        if (view == null) return;

                        view.onGetProfileDataFailed();
                    }
                });
    }

    @Override
    public void getProfileInfo2() {
        Log.d(TAG, "getProfileInfo2() called");
        // Does nothing in test mode, when AuthStore reports no logged-in user, or when there is no
        // view; otherwise the view fetches the profile itself through fetchKCProfile.
        if (TestConfig.isTestConfigEnabled()) return;

        if (!AuthStore.isUserLoggedIn()) return;

        if (view == null) return;

        view.fetchKCProfile();
    }

    @Override
    public void logout(String refreshToken) {

        Log.d(TAG, "logout() called");

        // The outcome is only logged and the view gets no callback for success or failure, so
        // callers must not wait for one.
        getRepository().logout(refreshToken)
                .subscribe(new ApiSingle.Subscriber<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        Log.d(TAG, "logout: onSuccess() called with: data = [" + data + "]");
                    }

                    @Override
                    public void onError(BaseErrorRes baseErrorRes) {
                        Log.d(TAG, "logout: onError() called with: baseErrorRes = [" + baseErrorRes + "]");
                    }
                });

    }
}
