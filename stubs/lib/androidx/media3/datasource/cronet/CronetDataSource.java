// Stand-in for media3's Cronet data source (media3-datasource-cronet, not served here): only the
// exception type the app inspects. The app never opens a Cronet source, so it is never thrown here.
package androidx.media3.datasource.cronet;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;

public final class CronetDataSource {

    private CronetDataSource() {
    }

    public static final class OpenException extends HttpDataSource.HttpDataSourceException {
        public final int cronetConnectionStatus;

        public OpenException(String errorMessage, DataSpec dataSpec, int errorCode, int cronetConnectionStatus) {
            super(errorMessage, dataSpec, errorCode, TYPE_OPEN);
            this.cronetConnectionStatus = cronetConnectionStatus;
        }
    }
}
