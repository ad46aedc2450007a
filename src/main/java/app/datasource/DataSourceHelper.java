/*
 * Builds media3 data source factories and holds one download tracker per process. The user agent
 * is a static value: any helper built with a non-null agent replaces it for every later factory,
 * including the download manager's. getDownloadTracker creates the tracker lazily under the class
 * lock and caches it even when the download store could not be set up.
 */
package app.datasource;

import android.content.Context;
import android.util.Log;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import java.io.File;
import java.util.concurrent.Executors;

import app.download.DownloadTracker;

/**
 * Data sources for the player: HTTP with the app's user agent, metered by the controller's
 * bandwidth meter, and the process-wide download tracker.
 */
public class DataSourceHelper {
    private static final String DOWNLOAD_DIRECTORY = "downloads";

    /**
     * Each constructor call that passes a non-null agent overwrites this value, and the last such
     * call wins.
     */
    private static String userAgent = "StreamKit";
    private static DownloadTracker downloadTracker;

    public final Context context;
    public final DefaultBandwidthMeter bandwidthMeter;

    public DataSourceHelper(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.context = context;
        this.bandwidthMeter = bandwidthMeter;
        if (userAgent != null) {
            DataSourceHelper.userAgent = userAgent;
        }
    }

    public static HttpDataSource.Factory getHttpDataSourceFactory(Context context) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setAllowCrossProtocolRedirects(true);
    }

    /**
     * A factory for any URI scheme; network loads use HTTP with the given user agent (or the
     * app's) and report to the bandwidth meter when one is given.
     */
    public static DataSource.Factory buildDataSourceFactory(Context context, String agent, DefaultBandwidthMeter bandwidthMeter) {
        // An agent passed to this call takes precedence over the static one. The meter always
        // becomes the HTTP factory's transfer listener, and also the DefaultDataSource factory's
        // when it is non-null.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(agent != null ? agent : userAgent)
                .setAllowCrossProtocolRedirects(true)
                .setTransferListener(bandwidthMeter);
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(context, httpFactory);
        if (bandwidthMeter != null) {
            factory.setTransferListener(bandwidthMeter);
        }
        return factory;
    }

    /**
     * One tracker per process. Without a working download store it tracks no downloads.
     */
    public static synchronized DownloadTracker getDownloadTracker(Context context) {
        if (downloadTracker == null) {
            DownloadManager downloadManager = null;
            try {
                Context appContext = context.getApplicationContext();
                StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(appContext);
                // App-specific external storage is preferred. When getExternalFilesDir returns
                // null, the internal files directory is used instead; either way, downloads go in
                // its "downloads" subfolder.
                File directory = new File(appContext.getExternalFilesDir(null) != null
                        ? appContext.getExternalFilesDir(null) : appContext.getFilesDir(), DOWNLOAD_DIRECTORY);
                // NoOpCacheEvictor never evicts, so downloaded media stays in the cache until it
                // is removed explicitly.
                SimpleCache cache = new SimpleCache(directory, new NoOpCacheEvictor(), databaseProvider);
                downloadManager = new DownloadManager(appContext, databaseProvider, cache,
                        getHttpDataSourceFactory(appContext), Executors.newFixedThreadPool(2));
            } catch (Exception e) {
                Log.w("DataSourceHelper", "Downloads unavailable", e);
            }
            // If setup threw, downloadManager is still null here. The tracker is created and
            // cached anyway, so later calls return it and do not retry the setup.
            downloadTracker = new DownloadTracker(downloadManager);
        }
        return downloadTracker;
    }
}
