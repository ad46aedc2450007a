package saas.ott.smarttv.ui.content_selector.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import saas.ott.smarttv.ui.content_selector.model.ContentSelectorResponse;

/**
 * Retrofit API for content selectors: the items of one selector, page by page.
 */
public interface ContentSelectorEndPoint {
    @GET("/ironman/api/v2/content-selector/{slug}")
    Call<ContentSelectorResponse> getContentSelectorData(@Path(value = "slug") String slug, @Query("limit") int limit,
                                                         @Query("offset") int offset);

    @GET("/ironman/api/v2/content-selector/{slug}")
    Call<ContentSelectorResponse> getContentSelector(@Path(value = "slug") String slug, @Query("lang") String language,
                                                     @Query("limit") int limit, @Query("offset") int offset);

    /**
     * The full URL (a selector's placeholderApi) replaces the base URL.
     */
    @GET
    Call<ContentSelectorResponse> getPersonalizedContentSelector(@Url String url, @Query("lang") String language,
                                                                 @Query("limit") int limit, @Query("offset") int offset);
}
