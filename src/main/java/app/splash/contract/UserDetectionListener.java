/*
 * Results of detecting the user's IP, MSISDN and country, including a restricted country or a
 * failed detection.
 */
package app.splash.contract;

public interface UserDetectionListener {
	void onDetectIp(String ip);

	void onDetectMsisdn(String msisdn);

	void onFailedUserDetection(String message);

	void onGetCountryCode(String countryCode);

	void onRestrictedCountry(String countryCode, String message);

	void saveCountryCode(String countryCode);
}
