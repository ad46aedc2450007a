package saas.ott.smarttv.ui.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import app.subscription2.ErrorBodyParser;
import app.subscription2.PriceFormatter;
import app.subscription2.SubscriptionUtilsKtKt;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import saas.ott.smarttv.ui.subscription.model.CouponRedeemRqb;
import saas.ott.smarttv.ui.subscription.model.CouponRsp;
import saas.ott.smarttv.ui.subscription.model.PackageItem;
import saas.ott.smarttv.ui.subscription.model.PackageListRsp;
import saas.ott.smarttv.ui.subscription.model.SubsInfoRsp;
import saas.ott.smarttv.ui.subscription.model.Subscription;
import saas.ott.smarttv.ui.subscription.utils.CouponUtils;
import saas.ott.smarttv.ui.subscription.utils.ErrorCodeUtils;
import stubs.server.StubServer;

/**
 * Issue 10 rules against the stub backend, through the app's endpoint interface, models and
 * subscription rules (the app's own network client joins once the app starts under test).
 */
public class SubscriptionRulesTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static SubsApiEndpoint api(String accessToken) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                accessToken == null ? chain.request()
                        : chain.request().newBuilder().header("Authorization", "Bearer " + accessToken).build())).build();
        return new Retrofit.Builder().baseUrl(server.url() + "api/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(SubsApiEndpoint.class);
    }

    private static String login(String user) {
        return server.issueTokens(user, "smarttv").get("access_token").getAsString();
    }

    private static Subscription subscription(String state, String type) {
        return new Gson().fromJson("{\"state\":\"" + state + "\",\"packageType\":\"" + type + "\",\"packageId\":\"p\"}", Subscription.class);
    }

    @Test
    public void pendingStates_areExactlyThePaymentDueOnes() {
        for (String s : new String[]{"UNPAID", "RECURRINGFAILED", "PAYMENTPENDING", "HOLD", "PENDING"}) {
            assertTrue(s, SubscriptionUtilsKtKt.isPaymentDue(subscription(s, "SUBSCRIPTION")));
        }
        for (String s : new String[]{"ACTIVE", "CANCELED", "EXPIRED", "unpaid"}) {
            assertFalse(s, SubscriptionUtilsKtKt.isPaymentDue(subscription(s, "SUBSCRIPTION")));
        }
        assertFalse(SubscriptionUtilsKtKt.isPaymentDue(null));
        // a pending subscription is not a regular (running) one
        assertFalse(SubscriptionUtilsKtKt.isRegularSubscription(subscription("UNPAID", "SUBSCRIPTION")));
        assertTrue(SubscriptionUtilsKtKt.isRegularSubscription(subscription("CANCELED", "SUBSCRIPTION")));
        assertFalse(SubscriptionUtilsKtKt.isRegularSubscription(subscription("ACTIVE", "PAY_PER_VIEW")));
    }

    @Test
    public void packageList_showsTheStubPackagesWithPrices() throws Exception {
        PackageListRsp rsp = api(null).getPackages("ACTIVE", "SUBSCRIPTION", null, null, 0, 20, null).execute().body();
        assertNotNull(rsp);
        List<PackageItem> packages = rsp.getPackages();
        assertEquals(2, packages.size());
        for (PackageItem p : packages) {
            String price = PriceFormatter.format(PriceFormatter.pricingOf(p));
            assertTrue(price, price.matches("[A-Z]{3} [0-9]+(\\.[0-9]{2})?"));
        }
    }

    @Test
    public void coupons_fullActivatesPartialAndUnknownAreRefused() throws Exception {
        SubsApiEndpoint api = api(login("tester@example.com"));

        Response<CouponRsp> unknown = api.couponCheck("NOSUCHCODE").execute();
        assertFalse(unknown.isSuccessful());
        assertTrue(CouponUtils.INSTANCE.isInvalidCoupon(ErrorBodyParser.parseErrorMessage(unknown.errorBody())));

        CouponRsp half = api.couponCheck("HALF50").execute().body();
        assertEquals("PERCENTAGE", half.getDiscountType());
        assertEquals(50, half.getDiscount());
        Response<Subscription> halfRedeem = api.couponRedeem(new CouponRedeemRqb(half.getPackages().get(0).getId(),
                "tx-half", null, half.getCouponCode(), null)).execute();
        assertFalse(halfRedeem.isSuccessful());

        SubsInfoRsp before = api.getSubscriptions().execute().body();
        assertTrue(before.getItems() == null || before.getItems().isEmpty());

        CouponRsp full = api.couponCheck("FREE100").execute().body();
        assertEquals(100, full.getDiscount());
        Subscription s = api.couponRedeem(new CouponRedeemRqb(full.getPackages().get(0).getId(),
                "tx-full", null, full.getCouponCode(), null)).execute().body();
        assertTrue(SubscriptionUtilsKtKt.isActive(s));

        SubsInfoRsp after = api.getSubscriptions().execute().body();
        assertTrue(SubscriptionUtilsKtKt.isRegularSubscription(after.getItems().get(0)));
        assertTrue(SubscriptionUtilsKtKt.hasSubscriptions(after));

        Response<Subscription> again = api.couponRedeem(new CouponRedeemRqb(full.getPackages().get(0).getId(),
                "tx-again", null, full.getCouponCode(), null)).execute();
        assertFalse(again.isSuccessful());
        assertTrue(ErrorCodeUtils.isAlreadyActive(ErrorBodyParser.parseErrorMessage(again.errorBody())));
    }
}
