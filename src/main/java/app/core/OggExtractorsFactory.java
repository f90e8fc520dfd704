/*
 * Gives Media3 an extractor set that holds only what OggExtractor.FACTORY creates, so a player
 * built on this factory can parse Ogg containers and no others.
 */
package app.core;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class OggExtractorsFactory implements ExtractorsFactory {
  @Override
  public final Extractor[] createExtractors() {
    return OggExtractor.FACTORY.createExtractors();
  }

  @Override
  public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
    // The remaining methods take the interface's defaults.
    return ExtractorsFactory.super.setSubtitleParserFactory(factory);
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
