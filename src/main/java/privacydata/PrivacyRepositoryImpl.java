/*
 * Fetches the privacy policy by building a token-carrying Retrofit PrivacyEndPoint through
 * ApiClient and wrapping its call in an ApiSingle, which is returned to the caller.
 */
package privacydata;

import privacy.PrivacyRepository;
import saas.ott.smarttv.data.ApiClient;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseUrlType;
import saas.ott.smarttv.ui.privacy_policy.data.PrivacyEndPoint;

public class PrivacyRepositoryImpl implements PrivacyRepository {
    @Override
    public ApiSingle getPrivacyPolicy(String token) {
        PrivacyEndPoint endPoint = (PrivacyEndPoint) ApiClient.createServiceWithToken(
                PrivacyEndPoint.class, token, BaseUrlType.BONGO_SOLUTION);
        // The ApiSingle wraps the call object returned here.
        return ApiSingle.fromCall(endPoint.getPrivacyPolicy());
    }
}
