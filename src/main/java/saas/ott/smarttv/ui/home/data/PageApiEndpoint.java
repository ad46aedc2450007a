/*
 * Retrofit endpoints for home page data: a page fetched by id, and item lists or id-keyed item
 * maps fetched from whatever URL the caller passes, which overrides the base URL path.
 */
package saas.ott.smarttv.ui.home.data;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.home.model.ContentItemListRsp;
import saas.ott.smarttv.ui.home.model.PageResponse;

public interface PageApiEndpoint {
    @GET("/ironman/api/v2/page/{pageId}")
    Call<PageResponse> getPage(@Path(value = "pageId") String pageId);

    @GET
    Call<ContentItemListRsp> getContentsByUrl(@Url String url);

    @GET
    Call<HashMap<String, ContentItem>> getPersonalizedContentMap(@Url String url);

}
