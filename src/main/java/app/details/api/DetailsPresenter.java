/*
 * Declares what a details screen presenter does: it loads content details, the previous position,
 * more episodes and similar content, checks the user and sends tracking codes.
 */
package app.details.api;

public interface DetailsPresenter {
    DetailsRepository getRepository();

    void getContentDetails(String token, String contentId, String contentType, int limit);

    void getContentPrevPosition();

    void getMoreEpisode();

    void getMoreLikeThis();

    void checkUserBongoId(String token);

    void sendTrackingCode(String trackingCode, String contentTitle);
}
