package tracking;

/**
 * Content types as the analytics event carries them (AnalyticsEvent.contentType).
 */
public final class AnalyticsTypes {
    private AnalyticsTypes() {
    }

    /** The on-demand type, the one whose playback reports duration, position and progress. */
    public static String defaultType() {
        return "VOD";
    }
}
