package app.core;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.List;
import java.util.Map;

/**
 * FLV ExtractorsFactory. The no-argument createExtractors returns FlvExtractor.b(); every other
 * override delegates to ExtractorFactoryUtils, passing this factory and returning its result.
 */
public final class FlvExtractorsFactory implements ExtractorsFactory {

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        return ExtractorFactoryUtils.setSubtitleParserFactory(this, subtitleParserFactory);
    }

    @Override
    public final Extractor[] createExtractors() { return FlvExtractor.b(); }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean textTrackTranscodingEnabled) {
        return ExtractorFactoryUtils.setConstantBitrateSeeking(this, textTrackTranscodingEnabled);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return ExtractorFactoryUtils.createExtractorsForUri(this, uri, responseHeaders);
    }
}
