/*
 * Lists the three source kinds; LIVE and LIVE_WITH_REWIND count as live.
 */
package playlist;

public enum PlayableSourceType {
    VOD,
    LIVE,
    LIVE_WITH_REWIND,
}
