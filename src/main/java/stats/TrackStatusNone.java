package stats;

/**
 * Status object for analytics that carries no track data.
 */
public final class TrackStatusNone {
    private static final TrackStatusNone INSTANCE = new TrackStatusNone();

    private TrackStatusNone() {
    }

    public static TrackStatusNone getInstance() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "TrackStatusNone";
    }
}
