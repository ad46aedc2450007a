package app.bandwidth;

import android.util.Log;

/**
 * Marks the chunk-loading session of the current item; loadMedia starts one and releasePlayer
 * ends it.
 */
public final class BandwidthUtils {
    public static boolean chunkSessionActive = false;
    public static long chunkSessionStartMs = 0;

    private BandwidthUtils() {
    }

    public static void startChunkSession() {
        Log.d("BandwidthUtils", "startChunkSession() called");
        chunkSessionActive = true;
        chunkSessionStartMs = System.currentTimeMillis();
    }
}
