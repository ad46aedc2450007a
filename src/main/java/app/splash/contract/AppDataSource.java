/*
 * Data access for user info, version checks and APK downloads that report through
 * ApkDownloadListener.
 */
package app.splash.contract;

import saas.ott.smarttv.data.ApiSingle;

public interface AppDataSource {
	ApiSingle getUserInfo(String url);

	ApiSingle getVersionCheckRes(String url, Object params);

	void startDownloadApk(String url, ApkDownloadListener apkDownloadListener);
}
