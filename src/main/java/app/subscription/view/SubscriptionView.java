/*
 * Callbacks a subscription screen exposes to whatever drives it: loading and error display,
 * dialogs for blocked, unsubscribed and expired users, restart and session-clearing hooks, and
 * results for subscribing, subscription info, analytics config and token events. Several methods
 * are redeclared from BaseView with @Override and add no new signature.
 */
package app.subscription.view;

import ui.base.BaseView;
import ui.base.OnClickBaseDialogListener;
import errors.ErrorType;
import appprefs.PreferencesHelper;

import java.util.List;

import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken;
import saas.ott.smarttv.ui.splash.model.drawer.Analytics;
import saas.ott.smarttv.ui.subscription.model.Subscription;

public interface SubscriptionView extends BaseView {

    boolean isNetworkIsConnected();

    /**
     * Int overloads take a resource id; the String overloads take ready-made text.
     */
    void showErrorUI(int resId);

    @Override
    void showErrorUI(String msg);

    void showMessage(int resId);

    void showMessage(String msg);

    void showLoading();

    void hideLoading();

    void showDialogAIABlock();

    void showNetworkErrorDialog(OnClickBaseDialogListener networkErrorInfo);

    @Override
    void onUnsubscribedUser();

    void showDialogForUnsubscirbedUser();

    void showDialogForSubscriptionExpired();

    void restartAppWithGuard();

    void onRestartApp();


    void onError(int resId);

    @Override
    void onError(String resIdMessage);

    void onSessionClear();

    void onSessionClearAndRestartApp();

    void showErrorUI(ErrorType errorDialogType, String message);

    @Override
    void showErrorUI(ErrorType errorDialogType, int type);

    void restartApp();

    void onInvalidToken(String message);

    void onBlockAccess(String message);

    void onSubscriptionSuccess();

    void onSubscriptionFailure(String message);

    /**
     * Receives active and expired subscriptions as two separate lists rather than one combined
     * list.
     */
    void onGetSubscriptionInfo(List<Subscription> activeSubscriptionList,
                               List<Subscription> expiredSubscriptionList);

    void onGetSubscriptionInfoFailure(String message);

    void onGetAnalyticsConfig(Analytics analytics);

    void onGetEventInvalidToken(String event, EventInvalidToken eventInvalidToken);

    @Override
    void onBadCredentials();

    @Override
    void refreshToken();

    void logPage(String logType, String label);

    void onUserHasPendingSubscription(Subscription userSubscription);


}
