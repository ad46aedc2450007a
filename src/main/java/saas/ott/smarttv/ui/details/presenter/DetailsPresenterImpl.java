/*
 * Loads the data for a content details screen and hands it to a DetailsView. getContentDetails
 * starts a chain of repository calls, each started from the previous call's callback: details,
 * then the saved watch position when a session exists, then similar content, then episodes.
 * Finally showOverview draws the row and background. Results live in shared fields that later
 * steps read, so getContentPrevPosition, getMoreLikeThis and getMoreEpisode need contentDetails
 * set first. Failures in the later steps are passed over so the overview still appears.
 */
package saas.ott.smarttv.ui.details.presenter;

import android.util.Log;

import content.ContentCategory;
import app.details.api.DetailsPresenter;
import app.details.api.DetailsRepository;
import app.details.api.DetailsView;
import profile.ProfileRepository;
import saas.ott.smarttv.MainApplication;
import saas.ott.smarttv.R;
import saas.ott.smarttv.data.ApiSingle;
import saas.ott.smarttv.data.BaseErrorRes;
import saas.ott.smarttv.ui.details.model.ContentDetails;
import saas.ott.smarttv.ui.details.model.MoreContent;
import saas.ott.smarttv.ui.details.model.WatchTimeItem;
import saas.ott.smarttv.ui.home.model.ProfileResponse;
import saas.ott.smarttv.utils.CommonUtils;
import saas.ott.smarttv.utils.DebugLog;
import saas.ott.smarttv.utils.ImageUrls;
import saas.ott.smarttv.utils.TestConfig;

public class DetailsPresenterImpl implements DetailsPresenter {

  private static final String TAG = "DetailsPresenterImpl";

  // fields
  private final int pageOffset = 0;
  /**
   * Page size sent with both the similar-content and the episode requests.
   */
  private final int pageSize = 20;
  private final DetailsView view;
  private final DetailsRepository repository;
  private final ProfileRepository profileRepository;

  /**
   * Set in the success callback of getContentDetails and null until then. The follow-up methods
   * dereference it without a check.
   */
  private ContentDetails contentDetails;
  private String contentId;
  private String showId;
  private String systemId;

  /**
   * These stay null when their request fails or is skipped, and are passed to the view as they
   * are.
   */
  private MoreContent moreLikeThis;
  private MoreContent episodes;

  /**
   * Details presenter impl constructor
   *
   * @param view view of the movie
   * @param repository details repository
   */
  public DetailsPresenterImpl(
      final DetailsView view,
      final DetailsRepository repository,
      final ProfileRepository profileRepository) {
    this.view = view;
    this.repository = repository;
    this.profileRepository = profileRepository;
  }

  /**
   * Last step of the load chain, called once by whichever branch getMoreEpisode takes.
   */
  private void showOverview() {
    view.showDetailsOverviewRow(contentDetails, moreLikeThis, episodes);
    view.showBackground(
        ImageUrls.getImageLandscapeBanner(contentDetails.getImages()));

    view.setItemClickedListener();
  }

  @Override
  public void checkUserBongoId(String token) {
    Log.d(TAG, "checkUserBongoId() called");
    if (!TestConfig.isTestConfigEnabled()) {
      return;
    }
    profileRepository
        .getProfileData()
        .subscribe(
            new ApiSingle.Subscriber<ProfileResponse>() {
              @Override
              public void onError(BaseErrorRes errorResponse) {
                view.onError(errorResponse.getMessage());
              }

              @Override
              public void onSuccess(ProfileResponse profileResponse) {
                // On success the embedded profile info is stored through CommonUtils, and no view
                // callback is made.
                CommonUtils.saveProfileInfo(profileResponse.getEmbedded().getProfileInfo());
              }
            });
  }

  @Override
  public void getContentDetails(
      String contentId, String systemId, String showId, int playFlag) {
    // The ids are stored before the request because later chain steps read systemId and showId
    // from these fields.
    this.contentId = contentId;
    this.systemId = systemId;
    this.showId = showId;
    this.getRepository()
        .getContentDetailsData(systemId, showId)
        .subscribe(
            new ApiSingle.Subscriber<ContentDetails>() {
              @Override
              public void onError(BaseErrorRes errResponse) {
                // A 403 leads to the not-subscribed path, and a 401 to an unauthorised message
                // plus a login prompt. Any other code shows the server's message.
                if (errResponse.getStatusCode() == 403) {
                  view.userNotSubscribed();
                } else if (errResponse.getStatusCode() == 401) {
                  view.onError(
                      MainApplication.getInstance()
                          .getString(R.string.MovieItemUnAuthorizedUserText));
                  view.userLoginRequiredToAccess();
                } else {
                  view.onError(errResponse.getMessage());
                }
              }

              @Override
              public void onSuccess(ContentDetails contentDetails) {
                if (view == null) {
                  return;
                }
                // The adapter is set up before any follow-up request starts.
                view.setupAdapter();
                try {
                  DetailsPresenterImpl.this.contentDetails = contentDetails;
                  // With a saved session the resume position is fetched first. Either way the
                  // chain goes on to getMoreLikeThis.
                  if (CommonUtils.isSessionSaved()) {
                    getContentPrevPosition();
                  } else {
                    getMoreLikeThis();
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            });
  }

  @Override
  public void getContentPrevPosition() {
    Log.d(
        TAG, "getContentPrevPosition: called with systemId = [" + systemId + "]");
    getRepository()
        .getContentPrevPosition(systemId)
        .subscribe(
            new ApiSingle.Subscriber<WatchTimeItem>() {
              @Override
              public void onError(BaseErrorRes baseErrorRes) {
                Log.d(TAG, "onError() called with: baseErrorRes = [" + baseErrorRes + "]");
                // A failed position lookup is not shown to the user; the chain moves on without a
                // resume position.
                getMoreLikeThis();
              }

              @Override
              public void onSuccess(WatchTimeItem watchTime) {
                try {
                  // A null item, a missing duration or one of 0 or less leaves the previous
                  // position unset. For example, 0 only logs the empty message, while 125 stores
                  // 125 as the previous position.
                  if (watchTime == null
                      || watchTime.getDuration() == null
                      || watchTime.getDuration() <= 0) {
                    DebugLog.logDebug(TAG, "WatchTime data is empty!");
                  } else {
                    long watchPosition = watchTime.getDuration();
                    contentDetails.setContentPreviousPosition(watchPosition);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }

                // This is called after the try, so the chain goes on even if storing the position
                // throws.
                getMoreLikeThis();
              }
            });
  }

  @Override
  public void getMoreEpisode() {
    // Without a series id the episode request is skipped, and the overview is shown with episodes
    // left as they were.
    if (contentDetails.getVod() == null
        || contentDetails.getVod().getSeriesId() == null
        || contentDetails.getVod().getSeriesId().isEmpty()) {
      showOverview();
      return;
    }

    // The request sends the series and season ids, pageSize and the current item's episode order.
    getRepository()
        .getEpisodeList(
            showId,
            contentDetails.getVod().getSeriesId(),
            contentDetails.getVod().getSeasonId(),
            pageSize,
            contentDetails.getVod().getEpisodeOrder())
        .subscribe(
            new ApiSingle.Subscriber<MoreContent>() {
              @Override
              public void onError(BaseErrorRes errResponse) {
                // The error is dropped so the overview still appears, with episodes unchanged.
                showOverview();
              }

              @Override
              public void onSuccess(MoreContent moreContent) {
                if (view == null) {
                  return;
                }
                episodes = moreContent;
                showOverview();
              }
            });
  }

  @Override
  public void getMoreLikeThis() {
    Log.d(
        TAG,
        "getMoreLikeThis() called with: = [" + contentDetails + "]");
    // Teasers take the related id from the teaser block, and every other type takes it from the
    // VOD block. If neither gives one, an empty string is sent instead of null.
    String similarContentId = null;
    if (ContentCategory.TEASER.name().equalsIgnoreCase(contentDetails.getContentType())) {
      if (contentDetails.getTeaser() != null && contentDetails.getTeaser().getRelatedContent() != null) {
        similarContentId = contentDetails.getTeaser().getRelatedContent().getId();
      }
    } else if (contentDetails.getVod() != null && contentDetails.getVod().getRelatedContent() != null) {
      similarContentId = contentDetails.getVod().getRelatedContent().getId();
    }
    if (similarContentId == null) {
      similarContentId = "";
    }
    getRepository()
        .getMoreLikeThis(
            showId,
            contentDetails.getId(),
                similarContentId,
            pageSize,
            pageOffset)
        .subscribe(
            new ApiSingle.Subscriber<MoreContent>() {
              @Override
              public void onError(BaseErrorRes errResponse) {
                // Both outcomes continue to getMoreEpisode; an error only leaves moreLikeThis
                // unchanged.
                getMoreEpisode();
              }

              @Override
              public void onSuccess(MoreContent moreContent) {
                DetailsPresenterImpl.this.moreLikeThis = moreContent;
                getMoreEpisode();
              }
            });
  }

  /**
   * Get details repository
   *
   * @return details repository
   */
  @Override
  public DetailsRepository getRepository() {
    return repository;
  }

  /**
   * The result is only logged at debug level and never reaches the view.
   */
  @Override
  public void sendTrackingCode(
      String target, String thirdPartyToken) {
    getRepository()
        .sendThirdPartyTrackingCode(target, thirdPartyToken)
        .subscribe(
            new ApiSingle.Subscriber<String>() {

              @Override
              public void onError(BaseErrorRes baseErrorRes) {
                DebugLog.logDebug(TAG, "onFailure() called with");
              }

              @Override
              public void onSuccess(String data) {
                DebugLog.logDebug(TAG, "response = [" + data + "]");
              }
            });
  }
}
