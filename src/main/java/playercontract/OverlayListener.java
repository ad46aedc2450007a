/*
 * Callbacks to the player screen, on top of the BaseView ones. The first group carries presenter
 * results: details, channel lists, autoplay, recommendations, episodes, DRM token, resume position
 * and access outcomes. The rest come from the overlay rows and the subtitle and quality list: a
 * language or quality pick, a row change, or a clicked channel or content item, identified by its
 * id.
 */
package playercontract;

import saas.ott.smarttv.ui.content_selector.model.ContentSelectorResponse;
import saas.ott.smarttv.ui.details.model.ContentDetails;
import saas.ott.smarttv.ui.details.model.MoreContent;
import saas.ott.smarttv.ui.home.model.PageResponse;
import ui.base.BaseView;

/**
 * The player screen: what its presenter reports, and what its overlay rows and CC / quality list
 * tell it.
 */
public interface OverlayListener extends BaseView {

    void onContentDetails(ContentDetails responseData);

    void onAllChannel(ContentSelectorResponse allChannelContent);

    void onAllChannelByCategory(PageResponse responseData);

    void onAutoPlay(ContentDetails currentAutoPlayContent);

    void onRecommendedByCategory(MoreContent responseData);

    void onEpisodeListBySeason(MoreContent responseData);

    /**
     * The token arrives with the details it was requested for, so the screen can start DRM
     * playback of that content.
     */
    void onDrmToken(String token, ContentDetails contentDetails);

    void onDrmTokenError(String error);

    /**
     * position is the resume point the presenter fetched for the current content.
     */
    void onGetContentPreviousPosition(long position);

    void onSessionRestricted(String message);

    void onUserNotSubscribed();

    /**
     * Passes the content id so the screen can return to that item after login.
     */
    void userLoginRequiredToAccess(String bongoId);

    void userCouponRequiredToAccess();

    void onTokenError();

    void setFavStatus(boolean status);

    void onSubtitleLanguageSelect(String cc);

    void onQualityChange(String quality);

    /**
     * row is the index of the overlay row that now has focus.
     */
    void onPlayerOverlayRowChange(int row);

    void onChannelClicked(String bongoId);

    void onContentClicked(String bongoId);
}
