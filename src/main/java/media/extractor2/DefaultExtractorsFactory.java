/*
 * Hands out media3's stock extractor set, so callers get the library's standard formats through
 * this type.
 */
package media.extractor2;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    @Override
    public final Extractor[] createExtractors() {
        // The extractor set and its order come from media3's DefaultExtractorsFactory.
        return new androidx.media3.extractor.DefaultExtractorsFactory().createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        // The ExtractorsFactory default ignores the URI and headers and calls createExtractors(),
        // so this yields the same media3 set.
        return ExtractorsFactory.super.createExtractors(uri, responseHeaders);

    }
}
