/*
 * Draws four animated children around the center of a square area so that together they form a
 * spinner. createChildren makes four SpinAnimation children with staggered start delays.
 * onBoundsChange gives each child the top-left quarter of the square, pivoting on its inner
 * corner. drawChildren then rotates the canvas about the center by a different angle for each
 * child before drawing it, placing the children in the four quarters.
 */
package app.core;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.animation.LinearInterpolator;

public class SpinnerDrawable extends MultiDrawable {
    private boolean inscribed = false;

    @Override
    public void drawChildren(Canvas canvas) {
        Rect bounds = toSquareBounds(getBounds());

        for (int i = 0; i < getChildCount(); i++) {
            int saved = canvas.save();
            // Angles by index: 0→45°, 1→135°, 2→225°, 3→315°.
            canvas.rotate((i * 90) + 45, bounds.centerX(), bounds.centerY());
            getChild(i).draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public Animator2[] createChildren() {
        SpinAnimation[] animations = new SpinAnimation[4];

        for (int i = 0; i < 4; i++) {
            SpinAnimation animation = new SpinAnimation();
            animations[i] = animation;
            // Delays are 0, 300, 600 and 900 ms; before Android N each is shifted by -1200, giving
            // -1200, -900, -600 and -300.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                animation.setAnimationDelay(i * 300);
            else
                animation.setAnimationDelay(i * 300 - 1200);
        }

        return animations;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        bounds = toSquareBounds(bounds);

        int sideLength = Math.min(bounds.width(), bounds.height());

        if (inscribed) {
            // Shrinks the side to that of a square inscribed in a circle of the original side: 100
            // → 10000 / 2 = 5000 → √5000 ≈ 70.
            sideLength = sideLength * sideLength / 2;
            sideLength = (int) Math.sqrt(sideLength);

            int widthDiff = bounds.width() - sideLength;
            int heightDiff = bounds.height() - sideLength;

            bounds = new Rect(
                    bounds.left + widthDiff / 2,
                    bounds.top + heightDiff / 2,
                    bounds.right - widthDiff / 2,
                    bounds.bottom - heightDiff / 2);
        }

        // The quarter reaches one pixel past the center; with left 0 and side 100, x = 51.
        int x = bounds.left + sideLength / 2 + 1;
        int y = bounds.top + sideLength / 2 + 1;

        for (int i = 0; i < getChildCount(); i++) {
            Animator2 animation = getChild(i);
            animation.setDrawBounds(bounds.left, bounds.top, x, y);
            animation.setPivotX(animation.getDrawBounds().right);
            animation.setPivotY(animation.getDrawBounds().bottom);
        }
    }

    /**
     * Each child starts fully transparent and flipped -180° about X, matching the first keyframe.
     */
    private class SpinAnimation extends AnimatorBase {
        SpinAnimation() {
            setAlpha(0);
            setRotateX(-180);
        }

        @Override
        public ValueAnimator createAnimator() {
            // Over 2400 ms the child stays hidden until 0.1 (240 ms), fades in while flipping
            // upright by 0.25, and holds until 0.75. It then turns 180° about Y while fading out
            // by 0.9.
            float[] steps = {0f, 0.1f, 0.25f, 0.75f, 0.9f, 1f};

            return new KeyframeBuilder(this)
                    .alpha(steps, 0, 0, 255, 255, 0, 0)
                    .rotateX(steps, -180, -180, 0, 0, 0, 0)
                    .rotateY(steps, 0, 0, 0, 0, 180, 180)
                    .duration(2400)
                    .interpolator(new LinearInterpolator())
                    .build();
        }
    }
}
