/*
 * Builds a twelve-dot spinner. Each dot stays at alpha 0 until 39% of its 1200 ms cycle, jumps to
 * 255 at 40% (480 ms), then fades to 0 by the end. Dot i starts 100·i ms after dot 0. Below API 24
 * each delay is shifted by -1200 ms, so dot 0 gets -1200 and dot 11 gets -100.
 */
package app.core;

import android.animation.ValueAnimator;
import android.os.Build;

public class SpinnerAnimators extends AnimatorSetBase
{
    @Override
    public Animator2[] createChildren()
    {
        final int DOT_COUNT = 12;
        DotAnimator[] dots = new DotAnimator[DOT_COUNT];
        for (int i = 0; i < DOT_COUNT; i++)
        {
            DotAnimator dot  = new DotAnimator();
            dots[i] = dot;

            if (Build.VERSION.SDK_INT >= 24) {
                dot.setAnimationDelay(100*i);
            } else {
                dot.setAnimationDelay(100*i - 1200);
            }
        }
        return dots;
    }

    private class DotAnimator	extends DotAnimatorBase
    {
        DotAnimator()
        {
            setAlpha(0);
        }

        @Override
        public ValueAnimator createAnimator()
        {
            float[] keyTimes = new float[]{0.0F, 0.39F, 0.4F, 1.0F};
            return (new KeyframeBuilder(this))
                    .alpha(keyTimes, 0, 0, 255, 0).duration(1200L)
                    .easing(keyTimes).build();
        }
    }
}
