/*
 * Media3 ExtractorsFactory: the no-argument method returns ExtractorProvider.newExtractors(), and
 * the Uri-aware method hands itself, the Uri and the response-header map to x_2.a.
 */
package media.extractor;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.x_2;

import java.util.Map;

/**
 * {@link ExtractorsFactory} backed by {@link ExtractorProvider}.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {

  @Override
  public final Extractor[] createExtractors() {
    return ExtractorProvider.newExtractors();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    return x_2.a(this, uri, map);
  }
}
