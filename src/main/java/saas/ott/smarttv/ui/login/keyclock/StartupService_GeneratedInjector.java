/*
 * Hilt entry point that Hilt_StartupService casts its generated component to, in order to inject a
 * StartupService.
 */
package saas.ott.smarttv.ui.login.keyclock;

public interface StartupService_GeneratedInjector {
  void injectStartupService(StartupService startupService);
}
