/*
 * Single-method callback that hands one string result back to its caller.
 */
package player.events;

public interface ResultCallback {
    void onResult(String result);
}
