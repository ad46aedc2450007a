/*
 * Declares the callbacks and UI actions the splash screen offers its presenter: version-check and
 * update results, APK download progress, user and country detection outcomes, anonymous login
 * tokens, session and token events, analytics config, and error, dialog and navigation requests.
 * Because it extends ApkDownloadListener, UpdateCheckListener and UserDetectionListener, one view
 * object can be handed straight to each of those callback sources.
 */
package app.splash.contract;

import appprefs.PreferencesHelper;
import errors.ErrorType;
import login.LoginType;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken;
import saas.ott.smarttv.ui.splash.model.VersionCheckModel;
import saas.ott.smarttv.ui.splash.model.VersionCheckResponseModel;
import saas.ott.smarttv.ui.splash.model.drawer.Analytics;
import ui.base.BaseView;
import ui.base.OnClickBaseDialogListener;

public interface SplashView extends BaseView, ApkDownloadListener, UpdateCheckListener, UserDetectionListener {
	void checkUserSubscription();

	void finishActivity();



	void hideLoading();

	void installLatestApk();

	boolean isNetworkIsConnected();

	void logPage(String pageName, String screenClass);

	void moveToNextPage();

	void navigateToLogin();

	void onAnonymousLoginToken(String token, LoginType loginType);

	@Override
	void onBadCredentials();

	@Override
	void onCompleteDownloadApk();

	@Override
	void onDetectIp(String ip);

	@Override
	void onDetectMsisdn(String msisdn);

	/**
	 * onError has three overloads: the no-argument one comes from UpdateCheckListener, the String
	 * one overrides an inherited declaration, and the int one is new here.
	 */
	@Override
	void onError();

	void onError(int messageId);

	@Override
	void onError(String message);

	@Override
	void onErrorDownloadApk(String message);

	void onFailed(BaseErrorRes baseErrorRes);

	@Override
	void onFailedUserDetection(String message);

	@Override
	void onForceUpdate(String message);

	void onGetAnalyticsConfig(Analytics analytics);

	@Override
	void onGetCountryCode(String countryCode);

	void onGetEventInvalidToken(String message, EventInvalidToken eventInvalidToken);

	@Override
	void onNormalUpdate(boolean updateAvailable);

	void onRestartApp();

	@Override
	void onRestrictedCountry(String countryCode, String message);

	void onSessionClear();

	void onSessionClearAndRestartApp();

	@Override
	void onSplashError(String message);

	@Override
	void onStartDownloadApk();

	@Override
	void onUnsubscribedUser();

	@Override
	void onUpdateDownloadProgress(int progress);

	void onVersionCheckError(String message);

	void onVersionCheckSuccess(VersionCheckResponseModel versionCheckResponseModel);

	@Override
	void refreshToken();

	void restartApp();

	void restartAppWithGuard();

	@Override
	void saveCountryCode(String countryCode);

	void showDialogAIABlock();

	void showDialogForSubscriptionExpired();

	void showDialogForUnsubscirbedUser();

	/**
	 * showErrorUI takes an int or String message, with or without an ErrorType; the String-only
	 * and ErrorType-with-int forms override inherited declarations.
	 */
	void showErrorUI(int messageId);

	@Override
	void showErrorUI(String message);

	@Override
	void showErrorUI(ErrorType errorType, int messageId);

	void showErrorUI(ErrorType errorType, String message);

	void showForceUpdateDialog(String message);

	void showLoading();

	void showMessage(int messageId);

	void showMessage(String message);

	void showNetworkErrorDialog(OnClickBaseDialogListener networkErrorInfo);

	void userAccessTokenExist();
}
