/*
 * Request body for getConsentUrl. Gson reads the fields directly, since there are no getters or
 * setters. paymentFlow, activationChannel and both callback URLs always hold their initializer
 * values, and the rest come only from the full constructor.
 */
package saas.ott.smarttv.ui.subscription.model;

import com.google.gson.annotations.SerializedName;

public final class ConsentUrlRqb {
    @SerializedName("paymentFlow")
    private String paymentFlow = "CONSENT";
    @SerializedName("activationChannel")
    private String activationChannel = "ANDROID-MOBILE";
    @SerializedName("successCallbackUrl")
    private String successCallbackUrl = "https://streaming.example/app/status/success";
    @SerializedName("failedCallbackUrl")
    private String failedCallbackUrl = "https://streaming.example/app/status/failed";
    @SerializedName("packageId")
    private String packageId;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("chargingMsisdn")
    private String chargingMsisdn;
    @SerializedName("gatewayName")
    private String gatewayName;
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

    /**
     * A body built this way has null strings, which Gson leaves out by default, along with
     * chargeAmount 0.0 and recurringEnabled false.
     */
    public ConsentUrlRqb() {
    }

    public ConsentUrlRqb(String packageId, String transactionId, String chargingMsisdn, String gatewayName, String currency, double chargeAmount, boolean isRecurringEnabled, String subscriptionFrom, String couponCode) {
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
    }

}
