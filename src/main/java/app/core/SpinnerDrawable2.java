/*
 * Draws a two-part spinner in which each child is a quarter-size square at the top-left of the
 * content bounds. Over an 1800 ms cycle each child turns a full counter-clockwise rotation while
 * moving right, down, left and back up. It shrinks to half size at the first and third quarter
 * points. The second child is shifted in time by a start frame on API 24 and later, and by a
 * negative delay before that.
 */
package app.core;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;

public class SpinnerDrawable2 extends MultiDrawable {
    @Override
    public void initChildren(Animator2... animators) {
        super.initChildren(animators);
        // Before API 24 the second child is offset by a negative delay instead of a start frame
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // -900 is half of the 1800 ms duration set in createAnimator, putting the second child
            // half a cycle away from the first.
            animators[1].setAnimationDelay(-900);
        }
    }

    @Override
    public Animator2[] createChildren() {
        // Each startDelay is used only as a start frame on API 24 and later; older versions rely
        // on the delay set in initChildren.
        return new Animator2[] {
                new DelayedSpinAnimator(0),
                new DelayedSpinAnimator(3)
        };
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        final Rect contentBounds = toSquareBounds(bounds);
        super.onBoundsChange(contentBounds);
        for (int i = 0; i < getChildCount(); i++) {
            Animator2 child = getChild(i);
            // Each child gets the top-left quarter of the content: content 0,0,100,100 gives the
            // child 0,0,25,25.
            child.setDrawBounds(
                    contentBounds.left, contentBounds.top,
                    contentBounds.left + contentBounds.width() / 4,
                    contentBounds.top + contentBounds.height() / 4);
        }
    }

    private class DelayedSpinAnimator extends AnimatorBase {
        int startDelay;

        public DelayedSpinAnimator(int startDelay) {
            this.startDelay = startDelay;
        }

        @Override
        public ValueAnimator createAnimator() {
            // The 0.5 and 0.51 keyframes share one position while rotation steps from -179 to
            // -180, giving a short hold halfway through the cycle.
            final float[] fractions = {0f, 0.25f, 0.5f, 0.51f, 0.75f, 1f};
            KeyframeBuilder builder = new KeyframeBuilder(this)
                    .rotate(fractions, 0, -90, -179, -180, -270, -360)
                    .translateXFraction(fractions, 0f, 0.75f, 0.75f, 0.75f, 0f, 0f)
                    .translateYFraction(fractions, 0f, 0f, 0.75f, 0.75f, 0.75f, 0f)
                    .scale(fractions, 1f, 0.5f, 1f, 1f, 0.5f, 1f)
                    .duration(1800)
                    .easing(fractions);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.startFrame(startDelay);
            }
            return builder.build();
        }
    }
}
