/*
 * Contract for the startup token refresh: the presenter refreshes the token and can be detached.
 * The view gets the new TokenRsp2 or the failing CallInfo, plus invalid-token and close signals.
 */
package saas.ott.smarttv.ui.login.keyclock;

import saas.ott.smarttv.data.network.CallInfo;

public interface StartupContract{

    interface View {
        void onClose();
        void onInvalidToken();
        void onGetRefreshTokenFailure(CallInfo callInfo);
        void onGetRefreshTokenRsp(TokenRsp2 rsp);

    }
    interface Presenter{
        void refreshToken();

        void detachView();
    }
}
