/*
 * Supplies media3 chunk extractors by delegating to the shared MediaParserChunkExtractor factory,
 * keeping no state of its own.
 */
package app.core;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.chunk.ChunkExtractor;
import androidx.media3.exoplayer.source.chunk.MediaParserChunkExtractor;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.List;

/**
 * Creates extractors with MediaParserChunkExtractor and leaves the subtitle options to
 * the interface's defaults.
 */
public final class MediaParserChunkExtractorFactory implements ChunkExtractor.Factory {

    @Override
    public ChunkExtractor createProgressiveMediaExtractor(int primaryTrackType, Format representationFormat, boolean enableEventMessageTrack, List<Format> closedCaptionFormats, TrackOutput playerEmsgTrackOutput, PlayerId playerId) {
        // All six arguments pass through unchanged, so extractor setup for the primary track,
        // closed captions and event messages is decided entirely by that factory.
        return MediaParserChunkExtractor.FACTORY.createProgressiveMediaExtractor(
                primaryTrackType,
                representationFormat,
                enableEventMessageTrack,
                closedCaptionFormats,
                playerEmsgTrackOutput,
                playerId);
    }

    @Override
    public ChunkExtractor.Factory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        // Each of these returns the interface's default.
        return ChunkExtractor.Factory.super.setSubtitleParserFactory(subtitleParserFactory);
    }

    @Override
    public ChunkExtractor.Factory experimentalParseSubtitlesDuringExtraction(boolean parseSubtitlesDuringExtraction) {
        return ChunkExtractor.Factory.super.experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction);
    }

    /**
     * The class has no fields, so whatever these defaults return, no subtitle choice is stored in
     * this instance.
     */
    @Override
    public Format getOutputTextFormat(Format format) {
        // Formats go to the interface default unchanged by this class.
        return ChunkExtractor.Factory.super.getOutputTextFormat(format);
    }
}
