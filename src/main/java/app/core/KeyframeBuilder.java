package app.core;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a repeating animator for a spinner part from keyframes: each property takes its values at
 * the given fractions of one cycle. startFrame makes the cycle begin at that keyframe.
 */
public class KeyframeBuilder {
    private final Animator2 target;
    private final Map<String, float[]> fractionsByProperty = new LinkedHashMap<>();
    private final Map<String, Object> valuesByProperty = new LinkedHashMap<>();
    private Interpolator interpolator;
    private long duration = 2000;
    private int startFrame;

    public KeyframeBuilder(Animator2 target) {
        this.target = target;
    }

    public KeyframeBuilder scale(float[] fractions, float... scale) {
        return frames("scale", fractions, scale);
    }

    public KeyframeBuilder alpha(float[] fractions, int... alpha) {
        return frames("alpha", fractions, alpha);
    }

    public KeyframeBuilder rotate(float[] fractions, int... rotate) {
        return frames("rotate", fractions, rotate);
    }

    public KeyframeBuilder rotateX(float[] fractions, int... rotateX) {
        return frames("rotateX", fractions, rotateX);
    }

    public KeyframeBuilder rotateY(float[] fractions, int... rotateY) {
        return frames("rotateY", fractions, rotateY);
    }

    public KeyframeBuilder translateXFraction(float[] fractions, float... translateXFraction) {
        return frames("translateXFraction", fractions, translateXFraction);
    }

    public KeyframeBuilder translateYFraction(float[] fractions, float... translateYFraction) {
        return frames("translateYFraction", fractions, translateYFraction);
    }

    private KeyframeBuilder frames(String property, float[] fractions, Object values) {
        fractionsByProperty.put(property, fractions);
        valuesByProperty.put(property, values);
        return this;
    }

    public KeyframeBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public KeyframeBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** Eases in and out between each two neighbouring fractions. */
    public KeyframeBuilder easing(float... fractions) {
        Interpolator ease = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f);
        return interpolator(input -> {
            for (int i = 0; i < fractions.length - 1; i++) {
                float from = fractions[i];
                float to = fractions[i + 1];
                if (input >= from && input <= to && to > from) {
                    return from + ease.getInterpolation((input - from) / (to - from)) * (to - from);
                }
            }
            return input;
        });
    }

    public KeyframeBuilder startFrame(int startFrame) {
        this.startFrame = startFrame;
        return this;
    }

    public ValueAnimator build() {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[fractionsByProperty.size()];
        int h = 0;
        for (Map.Entry<String, float[]> entry : fractionsByProperty.entrySet()) {
            float[] fractions = entry.getValue();
            Object values = valuesByProperty.get(entry.getKey());
            Keyframe[] keyframes = new Keyframe[fractions.length];
            for (int i = 0; i < fractions.length; i++) {
                int k = (i + startFrame) % fractions.length;
                float fraction = fractions[k] - fractions[startFrame];
                if (fraction < 0) {
                    fraction += fractions[fractions.length - 1];
                }
                keyframes[i] = values instanceof int[]
                        ? Keyframe.ofInt(fraction, ((int[]) values)[k])
                        : Keyframe.ofFloat(fraction, ((float[]) values)[k]);
            }
            holders[h++] = PropertyValuesHolder.ofKeyframe(entry.getKey(), keyframes);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, holders);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(interpolator);
        return animator;
    }
}
