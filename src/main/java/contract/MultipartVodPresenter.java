package contract;

/**
 * Loads a season's episodes and their watch progress.
 */
public interface MultipartVodPresenter {
    void getEpisodeList(String token, String programId, Integer season);

    void getBulkWatchTime(String contentIds);

    MultipartVodRepository getRepository();
}
