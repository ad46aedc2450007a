/*
 * Builds the profile request by reading the locale from UserSession and calling getProfileResponse
 * on an authenticated SettingsEndPoint service for the BONGO_SOLUTION base URL. The call is
 * wrapped in an ApiSingle, which the caller runs and observes.
 */
package saas.ott.smarttv.ui.home.repository;

import profile.ProfileRepository;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.ui.home.data.SettingsEndPoint;
import saas.ott.smarttv.utils.UserSession;

public class ProfileRepositoryImpl implements ProfileRepository {
    @Override
    public ApiSingle getProfileData() {
        String locale = UserSession.getLocale();
        return ApiSingle.fromCall(ApiClient.createAuthService(SettingsEndPoint.class, BaseUrlType.BONGO_SOLUTION).getProfileResponse(locale));
    }
}
