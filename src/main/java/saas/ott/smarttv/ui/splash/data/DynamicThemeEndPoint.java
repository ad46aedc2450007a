/*
 * Retrofit declares a GET request for the client configuration, sending clientType as a query
 * parameter and parsing the JSON body as a DynamicThemeRes.
 */
package saas.ott.smarttv.ui.splash.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import saas.ott.smarttv.ui.splash.model.drawer.DynamicThemeRes;

public interface DynamicThemeEndPoint {
    @GET("configservice/api/v1/clients/configarations")
    Call<DynamicThemeRes> getDynamicThemeRes(
            @Query("clientType") String clientType);
}
