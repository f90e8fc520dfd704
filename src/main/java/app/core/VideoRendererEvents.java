/*
 * Groups static helpers that mirror the callbacks of Media3's VideoRendererEventListener, one per
 * event: enabling and disabling with decoder counters, decoder setup and release, input format
 * change, dropped frames, size change, first rendered frame, errors and processing offset. Each
 * takes the listener plus that event's data. Every method body is empty, so calling one neither
 * invokes the listener nor reads the arguments, and a null listener raises no error.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class VideoRendererEvents {

  public static void notifyVideoEnabled(
      VideoRendererEventListener listener, final DecoderCounters decoderCounters) {

  }

  public static void notifyDecoderInitialized(
      final VideoRendererEventListener listener,
      final String decoderName,
      final long initializedTimestampMs,
      final long initializationDurationMs) {

  }

  /**
   * decoderReuseEvaluation is the only parameter marked nullable.
   */
  public static void notifyInputFormatChanged(
      final VideoRendererEventListener listener, final Format format,
      @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {

  }

  public static void notifyDroppedFrames(
      VideoRendererEventListener listener, final int droppedFrameCount, final long elapsedMs) {
  }

  public static void notifyVideoDisabled(
      VideoRendererEventListener listener, final DecoderCounters decoderCounters) {

  }

  public static void notifyDecoderReleased(
      VideoRendererEventListener listener, final String decoderName) {
  }

  public static void notifyVideoSizeChanged(
      VideoRendererEventListener listener, final VideoSize videoSize) {
  }

  public static void notifyFirstFrameRendered(
      VideoRendererEventListener listener, final Object output, final long renderTimeMs) {
  }

  public static void notifyVideoError(
      VideoRendererEventListener listener, final Exception error) {
  }

  public static void notifyFrameProcessingOffset(
      VideoRendererEventListener listener,
      final long totalProcessingOffsetUs,
      final int frameCount) {
  }
}
