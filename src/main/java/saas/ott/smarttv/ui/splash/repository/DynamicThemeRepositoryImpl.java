/*
 * Gets the dynamic theme for the "android-tv" platform through DynamicThemeEndPoint, built with
 * the given baseUrl and the BONGO_SOLUTION URL type, and returns the call wrapped in an ApiSingle.
 */
package saas.ott.smarttv.ui.splash.repository;

import app.splash.contract.DynamicThemeSource;
import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.ui.splash.data.DynamicThemeEndPoint;

public class DynamicThemeRepositoryImpl implements DynamicThemeSource {
    @Override
    public ApiSingle getDynamicTheme(String baseUrl, Object token) {
        return ApiSingle.fromCall(
                ApiClient.createServiceWithToken(
                        DynamicThemeEndPoint.class, baseUrl, BaseUrlType.BONGO_SOLUTION)
                        .getDynamicThemeRes("android-tv"));
    }
}
