/*
 * Guava Ticker whose read delegates to elapsedNanos; getSystem returns one shared instance backed
 * by System.nanoTime.
 */
package app.core;

import com.google.common.base.Ticker;

abstract public class NanoClock extends Ticker {
	private static final NanoClock SYSTEM_TICKER =
			new NanoClock() {
				@Override
				public long elapsedNanos() {
					return System.nanoTime();
				}
			};

	protected NanoClock() {}

	public static NanoClock getSystem() {
		return SYSTEM_TICKER;
	}

	public abstract long elapsedNanos();

	@Override
	public long read() {
		return elapsedNanos();
	}
}
