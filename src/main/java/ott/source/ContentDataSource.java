/*
 * Defines the content requests the player makes. Every call except one returns an ApiSingle built
 * from the given ids, token and paging values. updateWatchtime instead returns a retrofit Call
 * that the caller must enqueue or execute.
 */
package ott.source;

import retrofit2.Call;
import saas.ott.smarttv.data.ApiSingle;

/**
 * Content requests of the player: details, channel lists, autoplay, episodes, related items,
 * DRM token, resume position and watch time.
 */
public interface ContentDataSource {

    /**
     * index and page are passed through as given; how they page the channel list is decided by the
     * implementation.
     */
    ApiSingle getAllChannel(String token, String categoryId, int index, int page);

    ApiSingle getAutoPlay(String contentId, String token);

    ApiSingle getChannelsByCategory(String token, String categoryId);

    ApiSingle getContentDetails(String contentId, String token);

    ApiSingle getContentPrevPosition(String contentId);

    ApiSingle getDrmToken(String contentId);

    ApiSingle getEpisodeList(String token, String seriesId, int page, int pageSize, int offset);

    ApiSingle getMoreLikeThis(String token, String contentId, String categoryId, int page, int pageSize);

    ApiSingle removeFromContinueWatch(String contentId);

    /**
     * isLastChunk and timestamp travel with each watch-time report along with the position and
     * total duration.
     */
    Call updateWatchtime(String contentId, long watchTime, String contentType, long totalDuration,
                         boolean isLastChunk, String timestamp);
}
