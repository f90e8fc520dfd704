/*
 * Turns a SpinKit Style into a new drawable of the matching Animator2 subclass.
 */
package app.core;

import com.github.ybq.android.spinkit.Style;

public class SpinKitDrawableFactory {
    /**
     * The switch covers fifteen styles, and each call builds a fresh object, so callers never
     * share animation state. Class names don't always follow the style: ROTATING_PLANE gives
     * SpinnerAnimator, FADING_CIRCLE gives SpinnerAnimators and FOLDING_CUBE gives
     * SpinnerDrawable. A style without a case returns null, and a null style throws
     * NullPointerException because switching on an enum calls ordinal().
     */
    public static Animator2 create(Style style) {
        Animator2 drawable = null;
        switch (style) {
            case ROTATING_PLANE:
                drawable = new SpinnerAnimator();
                break;
            case DOUBLE_BOUNCE:
                drawable = new DoubleBounceDrawable();
                break;
            case WAVE:
                drawable = new WaveDrawable();
                break;
            case WANDERING_CUBES:
                drawable = new SpinnerDrawable2();
                break;
            case PULSE:
                drawable = new PulseDrawable();
                break;
            case CHASING_DOTS:
                drawable = new ChasingDotsDrawable();
                break;
            case THREE_BOUNCE:
                drawable = new BouncingDotsDrawable();
                break;
            case CIRCLE:
                drawable = new CircleDrawable();
                break;
            case CUBE_GRID:
                drawable = new CubeGridDrawable();
                break;
            case FADING_CIRCLE:
                drawable = new SpinnerAnimators();
                break;
            case FOLDING_CUBE:
                drawable = new SpinnerDrawable();
                break;
            case ROTATING_CIRCLE:
                drawable = new RotatingCircleDrawable();
                break;
            case MULTIPLE_PULSE:
                drawable = new MultiplePulseDrawable();
                break;
            case PULSE_RING:
                drawable = new PulseRingDrawable();
                break;
            case MULTIPLE_PULSE_RING:
                drawable = new MultiplePulseRingDrawable();
                break;
        }
        return drawable;
    }
}
