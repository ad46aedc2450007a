package drm;

/**
 * DRM settings of a playlist item: the scheme name ("widevine", "playready", "clearkey"), the
 * licence server and the token / key id sent with licence requests.
 */
public interface DrmData {
    String getScheme();

    String getLicenseUrl();

    String getToken();

    String getKeyId();
}
