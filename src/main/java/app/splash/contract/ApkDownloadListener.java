/*
 * Callbacks reporting the start, progress, completion or failure of an APK download.
 */
package app.splash.contract;

public interface ApkDownloadListener {
	void onCompleteDownloadApk();

	void onErrorDownloadApk(String message);

	void onStartDownloadApk();

	void onUpdateDownloadProgress(int progress);
}
