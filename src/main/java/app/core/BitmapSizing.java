package app.core;

import android.graphics.BitmapFactory;

/**
 * Sample sizes for decoding a bitmap no larger than needed.
 */
public final class BitmapSizing {
    private BitmapSizing() {
    }

    /**
     * The largest power of two that keeps the decoded bounds (outWidth, outHeight) at least
     * maxSide on their longer side; 1 when the bounds are unknown.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int maxSide) {
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }
}
