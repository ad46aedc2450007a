/*
 * Declares what a content screen must do for the subscription flow. It joins the base view
 * contract with the subscription-state and purchase-result callbacks. It adds members for errors
 * and messages, loading state, dialogs, network checks, session clearing and app restarts,
 * analytics and page logging. Several inherited methods are declared again with @Override without
 * changing their signatures.
 */
package app.subscription;

import app.model.AnalyticsEvent;
import appprefs.PreferencesHelper;
import errors.ErrorType;
import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken;
import saas.ott.smarttv.ui.splash.model.drawer.Analytics;
import saas.ott.smarttv.ui.subscription.model.Subscription;
import ui.base.BaseView;
import ui.base.OnClickBaseDialogListener;

public interface ContentSubscriptionView extends BaseView, SubscriptionStateListener, SubscriptionListener {

    @Override
    void refreshToken();
    @Override
    void onBadCredentials();
    @Override
    void onError(String message);
    /**
     * Each int overload here and below takes an id in place of the message text.
     */
    void onError(int resId);

    void onRestartApp();
    void onSessionClear();
    void onSessionClearAndRestartApp();
    void onGetAnalyticsConfig(Analytics config);
    @Override
    void onSubscriptionCancel(PaymentMethod paymentMethod, String subscriptionId, String message);
    @Override
    void onSubscriptionFailure(PaymentMethod paymentMethod, String subscriptionId, String code, String message);
    @Override
    void onSubscriptionPending(PaymentMethod paymentMethod, String subscriptionId, String message, PurchaseResult pendingCase);
    @Override
    void onSubscriptionSuccess(PaymentMethod paymentMethod, String subscriptionId, Subscription subscription);
    /**
     * Lets callers check connectivity through the view before starting a request.
     */
    boolean isNetworkIsConnected();

    void showErrorUI(ErrorType errorType, String errorMessage);
    @Override
    void showErrorUI(ErrorType errorType, int messageResId);
    @Override
    void showErrorUI(String errorMessage);
    void showErrorUI(int messageResId);
    void showMessage(String message);
    void showMessage(int resId);

    void onGetEventInvalidToken(String event, EventInvalidToken response);
    void showNetworkErrorDialog(OnClickBaseDialogListener networkInfo);
    void restartApp();
    void restartAppWithGuard();

    @Override
    void onUnsubscribedUser();
    /*Dialog*/
    void showDialogAIABlock();
    void showDialogForUnsubscirbedUser();
    void showDialogForSubscriptionExpired();

    @Override
    void onUserAlreadySubscribed(Subscription subscription);
    @Override
    void onUserHasNoSubscription();


    void logPage(String pageName, String openScreenTitle);

    void showLoading();

    void hideLoading();

    /**
     * Supplies the analytics data of the content shown, and says whether it is TVOD content.
     */
    AnalyticsEvent getContentData();

    boolean isTvodContent();
}
