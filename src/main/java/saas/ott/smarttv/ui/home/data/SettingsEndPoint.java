/*
 * Retrofit endpoint that fetches the current user's profile, with the language code inserted into
 * the request path.
 */
package saas.ott.smarttv.ui.home.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import saas.ott.smarttv.ui.home.model.ProfileResponse;

public interface SettingsEndPoint {
    @GET("auth/api/{language}/profile/me")
    Call<ProfileResponse> getProfileResponse(@Path(value = "language") String language);
}
