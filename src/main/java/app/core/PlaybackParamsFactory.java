/*
 * Returns a new default Android PlaybackParams on each call.
 */
package app.core;

import android.media.PlaybackParams;

public final class PlaybackParamsFactory {
	public static PlaybackParams createPlaybackParams () {
		return new PlaybackParams();
	}
}
