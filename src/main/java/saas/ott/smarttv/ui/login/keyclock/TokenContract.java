/*
 * Contract for the token-checking screen and its presenter. The presenter reports a TokenState,
 * checks for an active token, refreshes or logs in anonymously, logs out and parses errors. The
 * view gets one callback per token state, the refresh and anonymous-token results or failures, and
 * session restart or clear commands, plus the shared error, loading and dialog display methods.
 */
package saas.ott.smarttv.ui.login.keyclock;

import appprefs.PreferencesHelper;

import ui.base.AnalyticsTracker;
import ui.base.BaseView;
import ui.base.OnClickBaseDialogListener;

import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.data.network.CallInfo;
import saas.ott.smarttv.ui.splash.model.drawer.Analytics;
import errors.ErrorType;

public interface TokenContract {

    interface View extends BaseView {
        void showErrorUI(int messageId);

        @Override
        void showErrorUI(String message);

        @Override
        void onError(String message);

        void onError(int code);

        void showDialogForSubscriptionExpired();

        void showDialogForUnsubscirbedUser();

        void showDialogAIABlock();

        void showLoading();

        void hideLoading();


        boolean isNetworkIsConnected();

        void showMessage(int messageId);

        void showMessage(String message);

        void logPage(String pageName, String tabName);

        @Override
        void showErrorUI(ErrorType errorType, int messageId);

        void showErrorUI(ErrorType errorType, String message);

        void onGetRefreshTokenFailure(CallInfo callInfo);

        /**
         * Receives the refreshed tokens; SessionManager.updateTokenRsp accepts this same response
         * type for storing them.
         */
        void onGetRefreshTokenRsp(TokenRsp2 refreshTokenRsp);

        /**
         * Anonymous login returns the same TokenRsp2 shape as a refresh, but its failure carries
         * only a message, not a CallInfo.
         */
        void onGetAnonymousTokenRsp(TokenRsp2 refreshTokenRsp);

        void onGetAnonymousTokenFailure(String message);

        void restartAppWithGuard();

        void onExpiredToken();

        void onActiveToken();

        void onRefTokenExpiredToken();

        void onNoToken();

        void restartApp();

        void onGetEventInvalidToken(String ip, EventInvalidToken eventInvalidToken);

        void onGetAnalyticsConfig(Analytics analyticsConfig);

        void onSessionClearAndRestartApp();

        void onRestartApp();

        @Override
        void onBadCredentials();

        @Override
        void onUnsubscribedUser();

        @Override
        void refreshToken();

        void showNetworkErrorDialog(OnClickBaseDialogListener errorInfo);

        void onSessionClear();
    }

    interface Presenter extends AnalyticsTracker {
        void onDestroy();

        void onAttachView(BaseView view);

        void onDetachView();

        void detachView();

        void logout(String refreshToken);

        void detectUserOrigin();

        PreferencesHelper getPreferenceHelper();

        void parseErrorResponse(BaseErrorRes errorRes);

        void refreshToken();

        void loginAnonymous();

        /**
         * A yes/no shortcut alongside getTokenState, which reports which of the four states
         * applies.
         */
        boolean hasActiveToken();

        TokenState getTokenState();
    }

    /**
     * Each state has a matching view callback: ACTIVE to onActiveToken, EXPIRED to onExpiredToken,
     * NONE to onNoToken, REF_TOKEN_EXPIRED to onRefTokenExpiredToken.
     */
    enum TokenState {
        ACTIVE,
        EXPIRED,
        NONE,
        REF_TOKEN_EXPIRED
    }
}
