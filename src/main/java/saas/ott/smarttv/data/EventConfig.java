package saas.ott.smarttv.data;

/**
 * Switch for the player's buffer/pause/start event reporting. Reporting is disabled, so the flag
 * stays false.
 */
public final class EventConfig {
    public static boolean isEnabled = false;

    private EventConfig() {
    }
}
