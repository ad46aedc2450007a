// Stand-in for the Google IMA SDK (not served here): the members the app calls; no ads are loaded or shown.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    String getTitle();

    boolean isSkippable();

    String getCreativeId();

    double getDuration();

    AdPodInfo getAdPodInfo();
}
