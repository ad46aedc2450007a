/*
 * Returns a pending API call for the dynamic theme at url.
 */
package app.splash.contract;

import saas.ott.smarttv.data.ApiSingle;

public interface DynamicThemeSource {
	ApiSingle getDynamicTheme(String url, Object params);
}
