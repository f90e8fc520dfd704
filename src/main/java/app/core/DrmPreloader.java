/*
 * Calling preload forces class initialization, whose static block reads DrmSessionReference.EMPTY
 * once.
 */
package app.core;

import androidx.media3.exoplayer.drm.DrmSessionManager;

public final class DrmPreloader {
  static {
    DrmSessionManager.DrmSessionReference ref = DrmSessionManager.DrmSessionReference.EMPTY;
  }

  public static void preload() {}
}
