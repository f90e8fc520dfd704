package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

/**
 * A spinner part drawn as a filled rectangle in its color, faded by its alpha.
 */
public abstract class AnimatorBase extends Animator2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;

    @Override
    public void applyAlpha(int color) {
        this.color = color;
    }

    @Override
    public int getAppliedAlpha() {
        return color;
    }

    @Override
    protected void drawSelf(@NonNull Canvas canvas) {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * getAlpha() / 255);
        drawShape(canvas, paint);
    }

    protected void drawShape(Canvas canvas, Paint paint) {
        canvas.drawRect(getDrawBounds(), paint);
    }
}
