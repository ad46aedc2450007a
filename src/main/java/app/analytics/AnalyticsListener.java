/*
 * Contract an analytics backend implements to start tracking, take playhead updates, completion
 * and stop.
 */
package app.analytics;

import app.player.PlayerController;

public interface AnalyticsListener {
    void start(PlayerController player, PlayerMediaAnalyticsOptions playerMediaAnalyticsOptions);

    void stop();

    void updatePlayhead(long playhead);

    void onComplete();
}
