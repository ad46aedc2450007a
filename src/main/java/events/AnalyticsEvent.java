package events;

/**
 * Login methods reported with the analytics login event.
 */
public final class AnalyticsEvent {
    /** Phone number and OTP login. */
    public static final String LOGIN = "phone_otp";

    private AnalyticsEvent() {
    }
}
