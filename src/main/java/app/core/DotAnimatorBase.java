package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A spinner part drawn as a dot filling its draw bounds.
 */
public abstract class DotAnimatorBase extends AnimatorBase {
    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        Rect bounds = getDrawBounds();
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }
}
