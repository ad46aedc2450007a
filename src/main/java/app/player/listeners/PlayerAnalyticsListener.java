/*
 * Media3 analytics listener that adds the bytes of every completed, cancelled or failed load to
 * the shared static LoadStats.totalLoaded counter and logs each event. On completed loads it also
 * reads the X-Cache-Zone response header and passes any new value to the NPAW analytics options as
 * the content CDN node. The last value sent is stored on the controller so that repeats are not
 * sent again.
 */
package app.player.listeners;

import android.util.Log;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import app.player.PlayerController;
import stats.LoadStats;

import java.io.IOException;
import java.util.List;

public final class PlayerAnalyticsListener implements AnalyticsListener {
    public final PlayerController player;

    public PlayerAnalyticsListener(PlayerController player) {
        this.player = player;
    }

    @Override
    public final void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Cancelled loads still add their partial bytes to the total.
        LoadStats.totalLoaded += loadEventInfo.bytesLoaded;
        Log.d("BongoPlayer", "onLoadCanceled() called with: eventTime = [" + eventTime + "], loadEventInfo = [" + loadEventInfo + "], mediaLoadData = [" + mediaLoadData + "]");
    }

    @Override
    public final void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        LoadStats.totalLoaded += loadEventInfo.bytesLoaded;
        PlayerController controller = this.player;
        controller.getClass();
        try {
            // Each header name maps to a list of values; only the first value is used.
            List x_cache_zone = (List) loadEventInfo.responseHeaders.get("X-Cache-Zone");
            if (x_cache_zone != null && !x_cache_zone.isEmpty()) {
                String zone = (String) x_cache_zone.get(0);
                // Case is ignored, so a zone that differs only in case from the stored one, such
                // as EDGE1 after edge1, is not resent. Nothing is sent or stored while the plugin
                // is null.
                if (controller.npawPlugin != null && zone != null && !zone.equalsIgnoreCase(controller.lastMediaUrl)) {
                    controller.lastMediaUrl = zone;
                    controller.npawPlugin.getAnalyticsOptions().setContentCdnNode(zone);
                    Log.d("BongoPlayer", "X-Cache-Zone = " + controller.lastMediaUrl);
                }
            }
        } catch (Exception e) {
            // Any failure while reading or casting the header is only printed, so the completion
            // log below still runs.
            e.printStackTrace();
        }
        Log.d("BongoPlayer", "onLoadCompleted() called with: strings.get(0) = [" + eventTime + "], loadEventInfo = [" + loadEventInfo + "], mediaLoadData = [" + mediaLoadData + "]");
    }

    @Override
    public final void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        LoadStats.totalLoaded += loadEventInfo.bytesLoaded;
        Log.d("BongoPlayer", "onLoadError() called with: eventTime = [" + eventTime + "], loadEventInfo = [" + loadEventInfo + "], mediaLoadData = [" + mediaLoadData + "], error = [" + error + "], wasCanceled = [" + wasCanceled + "]");
    }
}
