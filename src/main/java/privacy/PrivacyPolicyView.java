package privacy;

/**
 * Privacy policy screen callbacks; the page arrives as HTML text.
 */
public interface PrivacyPolicyView {
    void onError(String message);

    void onFailed();

    void setPrivacyPolicyData(String html);
}
