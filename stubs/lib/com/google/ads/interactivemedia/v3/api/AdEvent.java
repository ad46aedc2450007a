// Stand-in for the Google IMA SDK (not served here): the members the app calls; no ads are loaded or shown.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    enum AdEventType {
        ALL_ADS_COMPLETED, AD_BREAK_ENDED, AD_BREAK_STARTED, AD_BUFFERING, AD_PROGRESS, CLICKED, COMPLETED,
        CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, FIRST_QUARTILE, LOADED, LOG, MIDPOINT, PAUSED,
        RESUMED, SKIPPED, STARTED, TAPPED, THIRD_QUARTILE
    }

    AdEventType getType();

    Ad getAd();

    Map<String, String> getAdData();

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
