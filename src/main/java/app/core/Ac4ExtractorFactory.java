/*
 * Supplies media3 AC-4 extractors through the ExtractorsFactory interface. The no-argument
 * createExtractors passes the request to Ac4Extractor.FACTORY. The subtitle-parser,
 * text-transcoding and URI-plus-headers overrides only call the interface's default methods, so
 * configuring this factory or passing a URI adds nothing of its own.
 */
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
   * Only createExtractors() creates extractors; the other overrides take the interface's defaults.
   */
  @Override
  public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
    return ExtractorsFactory.super.setSubtitleParserFactory(factory);
  }

  @Override
  public final Extractor[] createExtractors() {
    return Ac4Extractor.FACTORY.createExtractors();
  }

  @Override
  public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
    return ExtractorsFactory.super.experimentalSetTextTrackTranscodingEnabled(enabled);
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    return ExtractorsFactory.super.createExtractors(uri, map);
  }
}
