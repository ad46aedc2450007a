/*
 * Lazily creates the singleton component through ApplicationComponentManager and injects the
 * application once, in onCreate. The supplier builds DaggerAppComponent with a context module
 * wrapping this application; generatedComponent() returns the manager's component, and
 * injectIfNeeded() casts it to MainApplicationInjector.
 */
package saas.ott.smarttv;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Application base that builds the singleton component and injects the application.
 */
public abstract class BaseHiltApplication extends android.app.Application implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Guards injectIfNeeded so the injection runs at most once per instance.
     */
    private boolean componentInjected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent.builder()
                            .applicationContextModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(BaseHiltApplication.this))
                            .build();
                }
            });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    // Injects the application on the first call only.
    protected void injectIfNeeded() {
        // The flag is set before injecting, so a reentrant call during injection does not inject a
        // second time.
        if (!componentInjected) {
            componentInjected = true;
            ((MainApplicationInjector) generatedComponent())
                    .injectMainApplication(
                            (MainApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }
}
