/*
 * Groups static entry points, one for each audio renderer event such as enable, disable, decoder
 * and track setup, format change, silence skipping, underrun, errors and release. Each takes the
 * target AudioRendererEventListener first, followed by that event's data. Every body is empty, so
 * a call never reaches the listener and reads none of its arguments. No method depends on call
 * order or on shared state, and the class holds no fields.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AudioRendererEvents {

    public static void dispatchEnabled(AudioRendererEventListener listener, DecoderCounters counters) {
    }

    public static void dispatchDisabled(AudioRendererEventListener listener, DecoderCounters counters) {

    }

    public static void dispatchDecoderInitialized(AudioRendererEventListener listener, String decoderName, long currentPosition, long elapsed) {

    }

    public static void dispatchTrackInitialized(AudioRendererEventListener listener, AudioSink.AudioTrackConfig config) {

    }

    /**
     * The evaluation argument is marked Nullable, so callers may pass null for it.
     */
    public static void dispatchInputFormatChanged(AudioRendererEventListener listener, Format round, @Nullable DecoderReuseEvaluation evaluation) {

    }

    public static void dispatchSkipSilenceChanged(AudioRendererEventListener listener, boolean skipSilenceEnabled) {
    }

    public static void dispatchUnderrun(AudioRendererEventListener listener, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    public static void dispatchTrackReleased(AudioRendererEventListener listener, AudioSink.AudioTrackConfig config) {

    }

    public static void dispatchSinkError(AudioRendererEventListener listener, Exception exception) {

    }

    public static void dispatchDecoderReleased(AudioRendererEventListener listener, String decoderName) {

    }

    public static void dispatchCodecError(AudioRendererEventListener listener, Exception exception) {

    }

    public static void dispatchPositionAdvancing(AudioRendererEventListener listener, long playoutStartSystemTimeMs) {

    }

}
