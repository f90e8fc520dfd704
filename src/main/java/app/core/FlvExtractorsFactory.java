/*
 * Gives Media3 a factory whose extractor list holds only the FLV extractor, so media built with it
 * is parsed as FLV.
 */
package app.core;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.List;
import java.util.Map;

/**
 * FLV ExtractorsFactory. The no-argument createExtractors returns FlvExtractor's; every other
 * override takes the interface's default.
 */
public final class FlvExtractorsFactory implements ExtractorsFactory {

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        return ExtractorsFactory.super.setSubtitleParserFactory(subtitleParserFactory);
    }

    @Override
    public final Extractor[] createExtractors() { return FlvExtractor.FACTORY.createExtractors(); }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean textTrackTranscodingEnabled) {
        return ExtractorsFactory.super.experimentalSetTextTrackTranscodingEnabled(textTrackTranscodingEnabled);
    }

    /**
     * The interface default ignores the URI and response headers and calls the no-argument
     * createExtractors, so network sources also get only the FLV extractor.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
    }
}
