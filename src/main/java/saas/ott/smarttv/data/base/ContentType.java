package saas.ott.smarttv.data.base;

/**
 * What the player is asked to play: a single title, an episode of a series, or a live channel.
 * Passed to PlayerActivity.start and kept in the intent as a Serializable extra.
 */
public enum ContentType {
    CONTENT,
    EPISODE,
    CHANNEL
}
