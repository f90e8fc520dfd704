/*
 * Clips a FrameLayout's background and children to a rounded rectangle and can draw a stroke along
 * the same outline. The constructor reads the radius from styleable indices in the order 1, 4, 0,
 * which select radiusType 0 (all corners), 1 (top) or 2 (bottom). If none is set, it uses 6 dp on
 * all corners. setupRadiusArgs turns the radius into the corner array. The clip path is rebuilt in
 * onSizeChanged and in each setter, and draw clips to it before drawing.
 */
package com.pelsarel.filecontrolmanager.ui.view;

import com.pelsarel.files.manager.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.core.DeviceUtils;

/**
 * A customized FrameLayout view, support cutting round corners and set stroke.
 */
public class FMRoundedCornerFrameLayout extends FrameLayout {


    /**
     * Eight values, one x,y pair per corner, in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects.
     */
    private float[] radii;
    private final RectF rect = new RectF();
    private final Path clipPath = new Path();
    private Paint strokePaint;

    /**
     * 0 rounds all corners, 1 only the top pair, 2 only the bottom pair.
     */
    private int radiusType = 0;
    private int radius;
    private int strokeColor;
    private int strokeWidth;

    public FMRoundedCornerFrameLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMRoundedCornerFrameLayout(final Context context, final AttributeSet attrs,final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.roundedCornerFrameLayout);

        int localR = -1;
        try {
            // The first index that is present wins, so a value at index 1 overrides the others
            // even if they are also set.
            localR = typedArray.getDimensionPixelSize(1, -1);
            if (localR >= 0) {
                radiusType = 0;
            } else {
                localR = typedArray.getDimensionPixelSize(4, -1);
                if (localR >= 0) {
                    radiusType = 1;
                } else {
                    localR = typedArray.getDimensionPixelSize(0, -1);
                    if (localR >= 0) {
                        radiusType = 2;
                    } else {
                        localR = -1;
                    }
                }
            }
            // Stays -1 when the attribute is absent, which leaves strokePaint null and skips the
            // stroke.
            strokeWidth = typedArray.getDimensionPixelSize(3, -1);
            strokeColor = typedArray.getColor(2, Color.TRANSPARENT);
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            typedArray.recycle();
        }
        if (localR < 0) {
            localR = DeviceUtils.dpToPx(6.0F);
            radiusType = 0;
        }
        setupRadiusArgs(localR);

        // Without this, a view flagged willNotDraw can have draw skipped in favour of
        // dispatchDraw, and then the clipping override would never run.
        setWillNotDraw(false);

        if (strokeWidth > 0) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
        }
    }

    private void updateClipPath(int w, int h) {
        rect.set(0.0F, 0.0F, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
    }

    private void setupRadiusArgs(int r) {
        this.radius = r;
        if (radiusType == 0) {
            radii = new float[]{r, r, r, r, r, r, r, r};
        } else if (radiusType == 1) {
            // Only the first two corners (top-left and top-right) get r. Every other type,
            // including 2, falls to the bottom-only branch.
            radii = new float[]{r, r, r, r, 0.0F, 0.0F, 0.0F, 0.0F};
        } else {
            radii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, r, r, r, r};
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.save();
        // The clip is applied before super.draw, so both the background and the children are
        // confined to the rounded shape.
        canvas.clipPath(clipPath);
        super.draw(canvas);
        if (strokePaint != null) {
            // The stroke is centred on the path while the clip is still active, so only its inner
            // half shows; a strokeWidth of 4 appears 2 px wide.
            canvas.drawPath(clipPath, strokePaint);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(final int w, final int h,final int oldw,final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    public void setRadiusType(int radiusType) {
        // Out-of-range values are ignored and leave the current shape unchanged.
        if (radiusType < 0 || radiusType >= 3) {
            return;
        }
        this.radiusType = radiusType;
        setupRadiusArgs(radius);
        // Uses the current size, which is 0x0 before the first layout; onSizeChanged rebuilds the
        // path later.
        updateClipPath(getWidth(), getHeight());
        invalidate();
    }

    public void setTopRadius(int radius) {
        // Forces top-only rounding and replaces the stored radius that later setRadiusType calls
        // reuse.
        this.radiusType = 1;
        setupRadiusArgs(radius);
        updateClipPath(getWidth(), getHeight());
        invalidate();
    }

}
