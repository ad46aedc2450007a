/*
 * Declares what a subscription screen must do. It joins the base view contract with the
 * purchase-result callbacks and adds coupon-redemption results and package-list delivery. It also
 * covers loading state, errors and messages, dialogs, network checks, session and restart
 * handling, analytics configuration and page logging. Unlike the content view, it does not extend
 * SubscriptionStateListener.
 */
package app.subscription;

import java.util.List;

import appprefs.PreferencesHelper;
import errors.ErrorType;
import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken;
import saas.ott.smarttv.ui.splash.model.drawer.Analytics;
import saas.ott.smarttv.ui.subscription.model.PackageItem;
import saas.ott.smarttv.ui.subscription.model.Subscription;
import ui.base.BaseView;
import ui.base.OnClickBaseDialogListener;

public interface SubscriptionView extends BaseView, SubscriptionListener {

    @Override
    void refreshToken();
    @Override
    void onBadCredentials();
    @Override
    void onError(String message);
    /**
     * Like the other int overloads below, this takes an id in place of message text.
     */
    void onError(int resId);
    void showLoading();
    void hideLoading();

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
     * Coupon redemption reports success with the resulting subscription, and failure with a
     * message.
     */
    void onCouponRedeemSuccess(Subscription subscription);
    void onCouponRedeemFailure(String message);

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

    /**
     * A package list arrives whole on success; a failure gets only an error string, and a TVOD
     * lookup delivers a single package item.
     */
    void onGetPackageList(List<PackageItem> packageList);
    void onGetPackageListFailure(String error);
    void onGetTvodPackage(PackageItem packageItem);

    @Override
    void onUnsubscribedUser();

    /*Dialog*/
    void showDialogAIABlock();
    void showDialogForUnsubscirbedUser();
    void showDialogForSubscriptionExpired();
    /**
     * Takes the page name and the title of the screen opened, for analytics logging.
     */
    void logPage(String pageName, String openScreenTitle);
}
