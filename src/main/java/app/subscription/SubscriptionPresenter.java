/*
 * Declares the actions a subscription screen's presenter offers. These cover attaching and
 * detaching a view, fetching regular or TVOD package lists, handling coupons, detecting user
 * origin and parsing error responses; it also inherits analytics tracking.
 */
package app.subscription;

import saas.ott.smarttv.data.BaseErrorRes;
import appprefs.PreferencesHelper;
import ui.base.AnalyticsTracker;
import ui.base.BaseView;

public interface SubscriptionPresenter extends AnalyticsTracker {

    /**
     * The attached view is the one the presenter reports results to, until onDetachView.
     */
    void onAttachView(BaseView baseView);
    void onDetachView();
    void onDestroy();
    void detectUserOrigin();
    PreferencesHelper getPreferenceHelper();
    void parseErrorResponse(BaseErrorRes errorResponse);
    void getPackageList(String pickPackageID);
    void getPackageListRegular();
    void getPackageListTvod(String packageID);
    void couponConsume(String code,String subscriptionPackageId,String deviceId);
    void subscribeWithCoupon(String couponCode);
}
