/*
 * Draws a circular storage gauge: a full ring as the track, a progress arc over it, and the
 * percentage with a "%" unit centred inside. The constructor resolves the text colour and then
 * calls initPaints, which builds the three paints and starts progress at 68. setProgress turns a
 * percentage into a sweep angle and asks for a redraw. arcBounds and center are assigned only in
 * onDraw, so the two draw helpers rely on onDraw setting them first.
 */
package com.pelsarel.filecontrolmanager.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.pelsarel.files.manager.R;

import app.core.DrawableUtils;

/**
 * Ring-style storage gauge: a full track circle, a progress arc over it, and the percentage with a
 * "%" unit centred inside. Progress starts at 68 in initPaints until setProgress sets it.
 */
public class FMHomeStorageProgressView extends View {

    private Paint arcPaint;
    private TextPaint valuePaint;
    private TextPaint unitPaint;
    private int valueTextSizeRes = R.dimen.a1a;
    private int unitTextSizeRes = R.dimen.a1o;
    private int textColor;
    private int progressColorRes = R.color.d8;
    private int progressColor;
    private int trackColorRes = R.color.ch;
    private float progress;
    /**
     * Derived from progress as 360 * progress / 100, so the default 68 gives 244.8 degrees.
     */
    private float sweepAngle;
    private RectF arcBounds;
    private PointF center;

    public FMHomeStorageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initPaints, because both text paints take this colour when they are
        // created.
        textColor = DrawableUtils.resolveColorAttr(getContext(), android.R.attr.textColorSecondary);
        initPaints();
    }

    private int dimenToPixel(int res) {
        return getContext().getResources().getDimensionPixelSize(res);
    }

    // Draws the percentage value and its unit centered on the view's center
    private void drawValueText(Canvas canvas) {
        String unit = "%";
        StringBuffer valueBuffer = new StringBuffer();
        if (progress > 0 && progress <= 1) {
            valueBuffer.append(1.0F);
        } else {
            // Rounds to the nearest whole percent, so 67.6 is shown as "68".
            valueBuffer.append(Math.round(progress));
        }

        // Half the text height minus the descent moves the baseline so the glyphs sit centred on
        // center.y. For example, ascent -30 and descent 8 give 19 - 8 = 11.
        float yOffset = (valuePaint.descent() - valuePaint.ascent()) / 2 - valuePaint.descent();
        // Half the combined width of value and unit, so the pair is centred as one string and the
        // unit starts right where the value's measured width ends.
        float xOffset = (valuePaint.measureText(valueBuffer.toString()) +
                unitPaint.measureText(unit)) / 2;

        canvas.drawText(valueBuffer.toString(),
                center.x - xOffset,
                center.y + yOffset,
                valuePaint);

        canvas.drawText(unit,
                center.x - xOffset + valuePaint.measureText(valueBuffer.toString()),
                center.y + yOffset,
                unitPaint);
    }

    private void drawProgressArc(Canvas canvas) {
        // draw progress track
        arcPaint.setColor(getResources().getColor(trackColorRes));
        // With the STROKE style this draws the whole ring, which the progress arc then covers in
        // part.
        canvas.drawOval(arcBounds, arcPaint);

        // draw progress
        arcPaint.setColor(progressColor);
        // Android measures angles clockwise from 3 o'clock, so 90 starts the arc at 6 o'clock and
        // the sweep runs clockwise.
        canvas.drawArc(arcBounds, 90, sweepAngle, false, arcPaint);
    }

    private void initPaints() {
        progress = 68;
        sweepAngle = 360 * progress / 100;
        progressColor = getResources().getColor(progressColorRes);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(dimenToPixel(R.dimen.fi));
        arcPaint.setColor(progressColor);
        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(textColor);
        valuePaint.setTextSize(dimenToPixel(valueTextSizeRes));
        unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(textColor);
        unitPaint.setTextSize(dimenToPixel(unitTextSizeRes));
        // The view may not be attached yet, so the redraw is posted rather than drawn at once.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // The stroke is centred on these bounds, so up to 10 px of half-stroke fits inside the
        // view. A non-square view gives an ellipse.
        arcBounds = new RectF(10, 10, getWidth() - 10, getHeight() - 10);
        center = new PointF(arcBounds.centerX(), arcBounds.centerY());
        drawProgressArc(canvas);
        drawValueText(canvas);
    }

    /** The share in percent that the arc sweeps and the text shows. */
    public void setProgress(float progress) {
        this.progress = progress;
        // For example, 50 gives 180 degrees. drawArc draws the whole oval once the sweep reaches
        // 360.
        sweepAngle = 360 * progress / 100;
        invalidate();
    }

    public void setProgressColor(@ColorInt int color){
        // Stored only; it takes effect on the next redraw.
        this.progressColor = color;
    }

}
