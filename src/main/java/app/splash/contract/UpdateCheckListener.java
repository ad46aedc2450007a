/*
 * Outcomes of a version check: forced update, normal update, or an error.
 */
package app.splash.contract;

public interface UpdateCheckListener {
	void onError();

	void onForceUpdate(String message);

	void onNormalUpdate(boolean updateAvailable);

	void onSplashError(String message);
}
