/*
 * Declares the callbacks that drive a content details screen: building rows and the background,
 * navigating, and reporting errors and toasts. It also reports access denials for login, coupon or
 * subscription.
 */
package app.details.api;

import java.util.List;

import saas.ott.smarttv.ui.details.model.ContentDetails;
import saas.ott.smarttv.ui.details.model.MoreContent;
import saas.ott.smarttv.ui.home.model.ContentItem;

public interface DetailsView {

    void setupAdapter();

    void setItemClickedListener();

    void navigateToNewActivity(Class<?> cls);

    /**
     * Receives the details, episodes and similar content together to build the overview row.
     */
    void showDetailsOverviewRow(ContentDetails castCrewData, MoreContent moreEpisode, MoreContent moreLikeThis);

    void showRelatedContentListRow(List<ContentItem> data);

    void showRelatedEpisodeListRow(List<ContentItem> data);

    void showBackground(String imageUrl);

    void onError(String message);

    void showToastMsg(String message);

    void userLoginRequiredToAccess();

    void userCouponRequiredToAccess();

    void userNotSubscribed();

}
