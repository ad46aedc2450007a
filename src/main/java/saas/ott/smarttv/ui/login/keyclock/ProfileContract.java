/*
 * Contract between the profile screen and its presenter. The view covers error display (by
 * resource id, string or ErrorType), subscription dialogs, loading state, logging and session
 * restart or clear. It also receives the profile as a decoded ID-token body or a failure message.
 * The presenter manages view attach and detach, logout with a refresh token, profile fetch,
 * user-origin detection and error parsing.
 */
package saas.ott.smarttv.ui.login.keyclock;

import appprefs.PreferencesHelper;

import ui.base.AnalyticsTracker;
import ui.base.BaseView;
import ui.base.OnClickBaseDialogListener;

import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.splash.model.drawer.Analytics;
import errors.ErrorType;

public interface ProfileContract {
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

        void restartAppWithGuard();

        void restartApp();

        void onSessionClearAndRestartApp();

        /**
         * The profile arrives as the parsed ID-token body, the same type LoginModelsExtKt maps
         * into ProfileInfo.
         */
        void onGetProfileSuccess(IDTokenBody profile);

        void onGetProfileFailure(String error);

        /**
         * Carries the IP string alongside the invalid-token event.
         */
        void onGetEventInvalidToken(String ip, EventInvalidToken eventInvalidToken);

        void onGetAnalyticsConfig(Analytics analyticsConfig);

        void onRestartApp();

        void onSessionClear();

        @Override
        void onBadCredentials();

        @Override
        void onUnsubscribedUser();

        @Override
        void refreshToken();

        void showNetworkErrorDialog(OnClickBaseDialogListener errorInfo);
    }

    interface Presenter extends AnalyticsTracker {
        void onDestroy();

        /**
         * Takes any BaseView, not only this contract's View.
         */
        void onAttachView(BaseView view);

        void onDetachView();

        void detachView();

        /**
         * Takes the refresh token to revoke, matching the refresh_token field of the logout
         * endpoint.
         */
        void logout(String refreshToken);

        void detectUserOrigin();

        void getProfile();

        PreferencesHelper getPreferenceHelper();

        /**
         * Receives a parsed error body and turns it into calls on the attached view.
         */
        void parseErrorResponse(BaseErrorRes errorRes);

    }

}
