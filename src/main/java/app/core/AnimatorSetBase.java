package app.core;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Children laid out on a circle: each is drawn at the top of the square bounds, turned by its
 * share of 360 degrees about the centre.
 */
public abstract class AnimatorSetBase extends MultiDrawable {
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        bounds = toSquareBounds(bounds);
        int radius = (int) (bounds.width() * Math.PI / 3.6f / getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            getChild(i).setDrawBounds(bounds.centerX() - radius, bounds.top, bounds.centerX() + radius, bounds.top + radius * 2);
        }
    }

    @Override
    public void drawChildren(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            int saved = canvas.save();
            canvas.rotate(i * 360f / getChildCount(), getBounds().centerX(), getBounds().centerY());
            getChild(i).draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
}
