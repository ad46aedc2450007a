package login;

/**
 * Navigation between the login screens, implemented by LoginActivity. The first set is how the
 * activity swaps its own screens; the second is what the fragments ask for.
 */
public interface LoginNavigator {
    void onApplyCouponRequested();
    void onLoginCompleted();
    void onTabLoginRequested();
    void onLoginSkipped();
    void onLoginFragmentRequested();
    void onDeviceLoginRequested();

    void showLoginOptions();
    void showLoggedInOptions();
    void navigateToHome();
    void navigateToLogin();
    void navigateBlocked();
    void navigateRejected();
    void navigateBack();
}
