/*
 * Declares what the player screen asks of its presenter: content details, DRM token, resume
 * position, episode, channel, autoplay and recommended lists, watch list and watch-time changes,
 * watch history and event reporting. Apart from getRepository, every method returns void, so no
 * result can come back as a return value.
 */
package playercontract;

import appprefs.PreferencesHelper;
import ott.source.ContentDataSource;
import saas.ott.smarttv.ui.details.model.ContentDetails;
import saas.ott.smarttv.ui.player.view.PlayerActivity;

/**
 * Requests of the player screen; answers go to its OverlayListener.
 */
public interface PlayerPresenter {

    ContentDataSource getRepository();

    void onAddToList(Boolean desireStatus, String contentId);

    /**
     * Carries both lastSavedPosition and updatePosition, so the earlier and the new position
     * travel together in one call.
     */
    void updateWatchtime(String contentId, long lastSavedPosition, String locale, long updatePosition,
                         boolean invalidate_status, String playedDeviceId);

    /**
     * Overload that also takes PlayerActivity's GracePeriodListener; the two-argument form below
     * takes none.
     */
    void getContentDetails(PreferencesHelper helper, String contentId, PlayerActivity.GracePeriodListener graceStateListener);

    void getContentDetails(PreferencesHelper helper, String contentId);

    void addToWatchHistory(String contentId, String contentType, String masterId, String programId);

    void triggerZenocxEvent(String eventName, String eventCode, String bitRate, String contentId, String contentLanguage);

    void getAllChannel(PreferencesHelper helper, String contentId);

    void getChannelsByCategory(PreferencesHelper helper, String pageId);

    void getAutoPlay(PreferencesHelper helper, String autoPlayId);

    void getRecommendedByCategory(PreferencesHelper helper, String type, String contentId);

    void getEpisodeList(PreferencesHelper helper, String contentId, int seasonId);

    void getDrmToken(String deviceOem, ContentDetails contentDetails);

    void getContentPrevPosition(String contentId);

    void removeFromContinueWatch(String systemId);
}
