package stats;

/**
 * Bytes loaded by the player for the current item (canceled and failed loads included); reset
 * when a new item is loaded. INSTANCE is the status object handed to analytics.
 */
public final class LoadStats {
    public static final LoadStats INSTANCE = new LoadStats();

    public static long totalLoaded = 0;

    private LoadStats() {
    }

    public long getTotalLoaded() {
        return totalLoaded;
    }

    @Override
    public String toString() {
        return "LoadStats{totalLoaded=" + totalLoaded + "}";
    }
}
