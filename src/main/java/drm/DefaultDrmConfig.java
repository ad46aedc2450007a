/*
 * Immutable DrmData built from four strings passed to the constructor and returned as given. No
 * value is checked or defaulted here, so null passes through to whoever reads it.
 */
package drm;

/**
 * Plain DrmData holder.
 */
public class DefaultDrmConfig implements DrmData {
    private final String scheme;
    private final String licenseUrl;
    private final String token;
    private final String keyId;

    public DefaultDrmConfig(String scheme, String licenseUrl, String token, String keyId) {
        this.scheme = scheme;
        this.licenseUrl = licenseUrl;
        this.token = token;
        this.keyId = keyId;
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    @Override
    public String getLicenseUrl() {
        return licenseUrl;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getKeyId() {
        return keyId;
    }

    @Override
    public String toString() {
        // The token is left out of this string; the scheme, licence URL and key id are shown.
        return "DefaultDrmConfig{scheme='" + scheme + "', licenseUrl='" + licenseUrl + "', keyId='" + keyId + "'}";
    }
}
