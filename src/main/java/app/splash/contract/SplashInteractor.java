/*
 * Splash-screen business steps, namely version check, user-origin detection, anonymous login and
 * APK download, each started by the presenter.
 */
package app.splash.contract;

import appprefs.PreferencesHelper;
import saas.ott.smarttv.ui.splash.model.VersionCheckModel;

public interface SplashInteractor {
	void checkVersion(VersionCheckModel versionCheckModel, String url);

	void detectUserOrigin();

	void requestAnonymousLogin(PreferencesHelper preferencesHelper);

	void startDownloadApk(String url);
}
