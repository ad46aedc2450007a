/*
 * Retrofit endpoint that fetches the privacy policy page as a raw string body.
 */
package saas.ott.smarttv.ui.privacy_policy.data;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PrivacyEndPoint {
    @GET("en/page/static/privacy-policy")
    Call<String> getPrivacyPolicy();
}
