/*
 * Declares the Retrofit calls behind the subscription screens: checking and redeeming coupons,
 * listing payment gateways and packages, reading invoices and subscription status, and creating,
 * verifying and cancelling subscriptions. Each method returns an unexecuted Call, and the base URL
 * and client are supplied wherever a Retrofit instance creates this interface. Request bodies are
 * the model classes, which Gson serializes.
 */
package saas.ott.smarttv.ui.subscription;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import saas.ott.smarttv.ui.subscription.model.ConsentUrlRqb;
import saas.ott.smarttv.ui.subscription.model.CouponRedeemRqb;
import saas.ott.smarttv.ui.subscription.model.CouponRsp;
import saas.ott.smarttv.ui.subscription.model.GPlaySubscribeRqb;
import saas.ott.smarttv.ui.subscription.model.PackageListRsp;
import saas.ott.smarttv.ui.subscription.model.PaymentHistoryRsp;
import saas.ott.smarttv.ui.subscription.model.RemoveSubsRqb;
import saas.ott.smarttv.ui.subscription.model.SubsInfoRsp;
import saas.ott.smarttv.ui.subscription.model.Subscription;
import saas.ott.smarttv.ui.subscription.model.UnsubsRqb;
import saas.ott.smarttv.ui.subscription.model.tvodListRsp;

public interface SubsApiEndpoint {
    @GET("/coupon/api/v1/codes/{couponCode}")
    Call<CouponRsp> couponCheck(
            @Path("couponCode") String couponCode);

    /**
     * deviceType is fixed in the path string, and Retrofit appends the four query values after it.
     * A null singlePayment is left out of the URL entirely.
     */
    @GET("/payment/api/v1/payment/gateways?deviceType=ANDROID-MOBILE")
    Call<List<Object>> getGateways(
            @Query("price") double charge,
            @Query("currency") String currency,
            @Query("countryCode") String countryName,
            @Query("singlePayment") Boolean isSingleMobilePayment
    );

    /**
     * offset and limit are primitives, so they are always sent. Any of the String filters that is
     * null is omitted from the query.
     */
    @GET("/ironman/api/v1/packages")
    Call<PackageListRsp> getPackages(
            @Query("status") String status,
            @Query("packageType") String packageType,
            @Query("packageId") String packageId,
            @Query("contentId") String contentId,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("discoverable") String discoverable
    );

    @GET("/subscription/api/v1/invoices")
    Call<PaymentHistoryRsp> getPaymentHistory(@Query("state") String state,
                                              @Query("offset") int offset,
                                              @Query("limit") int limit);

    /**
     * Neither status call sends parameters, so whose data comes back depends only on the client
     * that built the Retrofit instance.
     */
    @GET("/subscription/api/v1/subscriptions/status")
    Call<SubsInfoRsp> getSubscriptions();

    @GET("/ironman/api/v2/content/user-accessible-content-list")
    Call<tvodListRsp> getUserEligibleTvodContentList();

    @POST("/subscription/api/v1/subscriptions/consent-url")
    Call<Object> getConsentUrl(@Body ConsentUrlRqb consentUrlReq);

    @POST("/subscription/api/v1/subscriptions/free-coupons")
    Call<Subscription> couponRedeem(@Body CouponRedeemRqb couponRedeemReq);

    /**
     * This is a PATCH on the whole subscriptions collection, and the RemoveSubsRqb body selects
     * what is removed.
     */
    @PATCH("/subscription/api/v1/subscriptions")
    Call<Object> removeSubscription(@Body RemoveSubsRqb removeSubsReq);

    @POST("/subscription/api/v1/subscriptions/in-app-purchase")
    Call<Subscription> subscribeWithGooglePlay(@Body GPlaySubscribeRqb gPlaySubscribeReq);

    /**
     * The subscription id goes in the path, while the body carries only the expiry channel from
     * UnsubsRqb.
     */
    @POST("/subscription/api/v1/subscriptions/{subscriptionId}/unsubscribe")
    Call<Object> unsubscribeUser(
            @Path("subscriptionId") String subscriptionId,
            @Body UnsubsRqb unsubsRqb
    );
}
