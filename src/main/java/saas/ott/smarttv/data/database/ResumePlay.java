package saas.ott.smarttv.data.database;

/**
 * A locally stored resume point: the content id and the position in whole seconds.
 */
public class ResumePlay {
    public final String contentId;
    public final long currentPosition;

    public ResumePlay(String contentId, long currentPosition) {
        this.contentId = contentId;
        this.currentPosition = currentPosition;
    }

    public String getContentId() {
        return contentId;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }
}
