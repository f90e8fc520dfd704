/*
 * Builds the animator with keyframes at 0, 0.5 and 1, X angles 0, -180, -180 and Y angles 0, 0,
 * -180, running for 1200 ms.
 */
package app.core;

import android.animation.ValueAnimator;

public class SpinnerAnimator extends DotAnimatorBase {
    @Override
    public ValueAnimator createAnimator() {
        float[] fs = new float[]{0, 0.5f, 1};
        return new KeyframeBuilder(this)
                .rotateX(fs, 0, -180, -180)
                .rotateY(fs, 0, 0, -180)
                .duration(1200L)
                .easing(fs)
                .build();
    }
}
