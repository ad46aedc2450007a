/*
 * Base for StartupService that wires Hilt injection into the service lifecycle. The component
 * manager is created lazily and exactly once, under double-checked locking. onCreate asks the
 * generated component to inject the service before the framework's onCreate runs.
 */
package saas.ott.smarttv.ui.login.keyclock;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_StartupService extends Service implements GeneratedComponentManager {
  /**
   * volatile so the double-checked read in lazyComponentManager sees a fully built manager without
   * taking the lock.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards against injecting twice when inject() is called again on the same instance.
   */
  private boolean injected = false;

  Hilt_StartupService() {
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  public GeneratedComponentManager componentManager() {
    return lazyComponentManager();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((StartupService_GeneratedInjector) generatedComponent()).injectStartupService((StartupService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection runs first so that members such as the user repository are set before any subclass
    // onCreate code uses them.
    inject();
    super.onCreate();
  }

  public final ServiceComponentManager lazyComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
