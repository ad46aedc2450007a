package saas.ott.smarttv.data.database;

/**
 * Resume points of anonymous viewers, kept on the device (logged-in viewers use the server).
 */
public interface ResumePlayRepository {

    /** The stored resume point for the content, or null when there is none. */
    ResumePlay getResumePlay(String contentId);

    /** Stores (or replaces) the resume point of the content, position in seconds. */
    void insert(String contentId, long currentPosition);

    /** Forgets the resume point of the content. */
    void delete(String contentId);
}
