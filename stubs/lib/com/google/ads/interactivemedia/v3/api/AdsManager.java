// Stand-in for the Google IMA SDK (not served here): the members the app calls; no ads are loaded or shown.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsManager extends BaseManager {
    List<Float> getAdCuePoints();
}
