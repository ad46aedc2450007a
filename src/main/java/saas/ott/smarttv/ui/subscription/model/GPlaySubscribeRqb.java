/*
 * Request body for subscribeWithGooglePlay, which Gson serializes from the private fields. It
 * carries the purchase token and the gateway's subscription and order ids alongside the package
 * and charge details. paymentFlow and activationChannel are fixed by their initializers.
 * gatewayName starts as GOOGLE_PLAY, but the full constructor replaces it with its argument.
 */
package saas.ott.smarttv.ui.subscription.model;

import com.google.gson.annotations.SerializedName;

public final class GPlaySubscribeRqb {
    @SerializedName("gatewayName")
    private String gatewayName = "GOOGLE_PLAY";
    @SerializedName("paymentFlow")
    private String paymentFlow = "VERIFICATION";
    @SerializedName("activationChannel")
    private String activationChannel = "ANDROID-MOBILE";
    @SerializedName("packageId")
    private String packageId;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("chargingMsisdn")
    private String chargingMsisdn;
    @SerializedName("currency")
    private String currency;
    @SerializedName("chargeAmount")
    private double chargeAmount;
    @SerializedName("recurringEnabled")
    private boolean isRecurringEnabled;
    @SerializedName("subscriptionFrom")
    private String subscriptionFrom;
    @SerializedName("couponCode")
    private String couponCode;
    @SerializedName("purchaseToken")
    private String purchaseToken;
    @SerializedName("gatewaySubscriptionId")
    private String gatewaySubscriptionId;
    @SerializedName("gatewayOrderId")
    private String gatewayOrderId;

    public GPlaySubscribeRqb() {
    }

    @Override
    public String toString() {
        // The string includes purchaseToken and the gateway ids, so whatever logs it records those
        // values too.
        return "GPlaySubscribeRqb(packageId=" + this.packageId + ", transactionId=" + this.transactionId + ", chargingMsisdn=" + this.chargingMsisdn + ", gatewayName=" + this.gatewayName + ", currency=" + this.currency + ", chargeAmount=" + this.chargeAmount + ", isRecurringEnabled=" + this.isRecurringEnabled + ", subscriptionFrom=" + this.subscriptionFrom + ", couponCode=" + this.couponCode + ", paymentFlow=" + this.paymentFlow + ", activationChannel=" + this.activationChannel + ", purchaseToken=" + this.purchaseToken + ", gatewaySubscriptionId=" + this.gatewaySubscriptionId + ", gatewayOrderId=" + this.gatewayOrderId + ")";
    }

    public GPlaySubscribeRqb(String packageId, String transactionId, String chargingMsisdn, String gatewayName, String currency, double chargeAmount, boolean isRecurringEnabled, String subscriptionFrom, String couponCode, String purchaseToken, String gatewaySubscriptionId, String gatewayOrderId) {
        // this() runs the field initializers first. The assignments that follow then override all
        // but paymentFlow and activationChannel.
        this();
        this.packageId = packageId;
        this.transactionId = transactionId;
        this.chargingMsisdn = chargingMsisdn;
        this.gatewayName = gatewayName;
        this.currency = currency;
        this.chargeAmount = chargeAmount;
        this.isRecurringEnabled = isRecurringEnabled;
        this.subscriptionFrom = subscriptionFrom;
        this.couponCode = couponCode;
        this.purchaseToken = purchaseToken;
        this.gatewaySubscriptionId = gatewaySubscriptionId;
        this.gatewayOrderId = gatewayOrderId;
    }

}
