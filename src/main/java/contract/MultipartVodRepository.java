package contract;

import saas.ott.smarttv.data.ApiSingle;

/**
 * Backend requests of the series screen.
 */
public interface MultipartVodRepository {
    ApiSingle getEpisodeList(String token, String programId, Integer season, int limit, int offset);

    /**
     * contentIds is a comma separated list of ids.
     */
    ApiSingle getBulkWatchTime(String contentIds);
}
