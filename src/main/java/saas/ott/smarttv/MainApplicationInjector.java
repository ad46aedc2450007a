package saas.ott.smarttv;

/**
 * Injects the members of the application.
 */
public interface MainApplicationInjector {
    /**
     * Called through injectIfNeeded from BaseHiltApplication.onCreate. The implementation in
     * DaggerAppComponent does nothing.
     */
    void injectMainApplication(MainApplication application);
}
