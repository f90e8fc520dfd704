package app.core;

import android.animation.ValueAnimator;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A spinner part: a drawable that draws itself inside its draw bounds, moved, scaled and rotated
 * (also about the X and Y axes) by the values its animator sets, from createAnimator.
 * applyAlpha/getAppliedAlpha carry the color the part is drawn with.
 */
public abstract class Animator2 extends Drawable
        implements ValueAnimator.AnimatorUpdateListener, Animatable, Drawable.Callback {
    private float scale = 1;
    private float pivotX;
    private float pivotY;
    private int animationDelay;
    private int rotateX;
    private int rotateY;
    private int rotate;
    private float translateXFraction;
    private float translateYFraction;
    private int alpha = 255;
    private ValueAnimator animator;
    private Rect drawBounds = new Rect();
    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();

    public abstract void applyAlpha(int color);

    public abstract int getAppliedAlpha();

    public abstract ValueAnimator createAnimator();

    protected abstract void drawSelf(@NonNull Canvas canvas);

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.translate(getBounds().width() * translateXFraction, getBounds().height() * translateYFraction);
        canvas.scale(scale, scale, pivotX, pivotY);
        canvas.rotate(rotate, pivotX, pivotY);
        if (rotateX != 0 || rotateY != 0) {
            camera.save();
            camera.rotateX(rotateX);
            camera.rotateY(rotateY);
            camera.getMatrix(matrix);
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
            camera.restore();
            canvas.concat(matrix);
        }
        drawSelf(canvas);
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        setDrawBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /** The largest square centred in rect. */
    public Rect toSquareBounds(Rect rect) {
        int radius = Math.min(rect.width(), rect.height()) / 2;
        return new Rect(rect.centerX() - radius, rect.centerY() - radius,
                rect.centerX() + radius, rect.centerY() + radius);
    }

    /** Sets where the part draws; the pivot moves to its centre. */
    public void setDrawBounds(int left, int top, int right, int bottom) {
        drawBounds = new Rect(left, top, right, bottom);
        pivotX = drawBounds.centerX();
        pivotY = drawBounds.centerY();
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    @Override
    public void start() {
        if (animator != null && animator.isStarted()) {
            return;
        }
        animator = createAnimator();
        if (animator == null) {
            return;
        }
        animator.addUpdateListener(this);
        animator.setStartDelay(animationDelay);
        animator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animator != null && animator.isStarted()) {
            animator.removeAllUpdateListeners();
            animator.end();
            scale = 1;
            rotateX = 0;
            rotateY = 0;
            rotate = 0;
            translateXFraction = 0;
            translateYFraction = 0;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public void setRotateX(int rotateX) {
        this.rotateX = rotateX;
    }

    public void setRotateY(int rotateY) {
        this.rotateY = rotateY;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setTranslateXFraction(float translateXFraction) {
        this.translateXFraction = translateXFraction;
    }

    public void setTranslateYFraction(float translateYFraction) {
        this.translateYFraction = translateYFraction;
    }
}
