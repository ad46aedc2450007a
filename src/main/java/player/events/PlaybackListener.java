/*
 * Callback contract through which player code reports ad events, subtitle track changes with a
 * language map, playback position, and playback state changes.
 */
package player.events;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.List;
import java.util.Map;

public interface PlaybackListener {

    void onAdEvent(AdEvent event);

    void onSubtitleChanged(List<String> subtitleList, Map<String, String> languageMap);

    void onProgress(long position);

    void onStart();

    void onPause();

    void onResume();

    void onEnded();

    void onIdle();

    void onReady();

    void onBuffering();
}
