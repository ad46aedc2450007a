package saas.ott.smarttv.data.network.user;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import saas.ott.smarttv.ui.subscription.model.watch_list.ContentListRsp;
import saas.ott.smarttv.ui.subscription.model.watch_list.ContentLisReq;

public interface ContentApiEndpoint {
    /**
     * Contents for a list of ids, sent as "content_ids" in the JSON body.
     */
    @POST("/ironman/api/v1/content/list")
    Call<ContentListRsp> getContentListByBongoId(@Body ContentLisReq contentLisReq);
}
