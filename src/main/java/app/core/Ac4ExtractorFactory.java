package app.core;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac4Extractor;

import java.util.Map;

/**
 * Factory for {@link Ac4Extractor} instances.
 */
public final class Ac4ExtractorFactory implements ExtractorsFactory {

  /**
   * Only b() creates extractors; the other overrides pass this factory to
   * ExtractorsFactoryDefaults.
   */
  @Override
  public ExtractorsFactory a(SubtitleParser.Factory factory) {
    return ExtractorsFactoryDefaults.withSubtitleParserFactory(this, factory);
  }

  @Override
  public final Extractor[] b() {
    return Ac4Extractor.b();
  }

  @Override
  public ExtractorsFactory c(boolean enabled) {
    return ExtractorsFactoryDefaults.withTextTrackTranscoding(this, enabled);
  }

  @Override
  public Extractor[] d(Uri uri, Map map) {
    return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
  }
}
