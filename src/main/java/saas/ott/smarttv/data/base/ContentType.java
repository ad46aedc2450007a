package saas.ott.smarttv.data.base;

/**
 * What the player is asked to play: a single content, an episode of a series, or a live channel.
 */
public enum ContentType {
    CONTENT,
    EPISODE,
    CHANNEL
}
