package content;

/**
 * Content types; each name is the type string the API sends in contentType.
 */
public enum ContentCategory {
    FEED,
    VOD_SINGLE,
    VOD_MULTIPART,
    VOD_SHORTS,
    TEASER,
    PROGRAM,
    EPISODE,
    SPORT_EVENT,
    WEB_PAGE,
    CONTENT_SELECTOR,
    PERSONALIZED_PLACEHOLDER
}
