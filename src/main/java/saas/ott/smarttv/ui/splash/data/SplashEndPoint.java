/*
 * Retrofit declares a GET request that identifies the caller, sending the platform id in the
 * platform-id header and parsing the reply as UserDetectionResponse.
 */
package saas.ott.smarttv.ui.splash.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

import saas.ott.smarttv.data.network.userDetection.UserDetectionResponse;

public interface SplashEndPoint {

    @GET("auth/api/v1/msisdn")
    Call<UserDetectionResponse> getRequesterUserInfo(@Header("platform-id") String platform);

}
