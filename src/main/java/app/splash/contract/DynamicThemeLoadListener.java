/*
 * Receives the parsed DynamicThemeRes once a dynamic theme load succeeds.
 */
package app.splash.contract;

import saas.ott.smarttv.ui.splash.model.drawer.DynamicThemeRes;

public interface DynamicThemeLoadListener {
	void onDynamicThemeLoadSuccess(DynamicThemeRes res);
}
