/*
 * Static helpers for media3 extractors: one hands back the extractor it gets unchanged, the other
 * returns an empty immutable list whatever extractor is passed.
 */
package app.core;

import androidx.media3.extractor.Extractor;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.checkerframework.dataflow.qual.SideEffectFree;

public final class ExtractorUtils {

    @SideEffectFree
    public static Extractor unwrapExtractor(Extractor extractor) {
        return extractor;
    }

    public static List noExtractorTracks(Extractor extractor) {
        return ImmutableList.of();
    }
}
