package ads;

/**
 * Ad settings of a playlist item: the VAST/VMAP tag to request. Items built by the app carry none.
 */
public class AdInfo {
    public final String adTagUrl;

    public AdInfo(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }
}
