package app.core;

import android.view.MotionEvent;

/**
 * Progress of a touch along the vertical range: 0 at or above its top, 1 at or below its bottom.
 */
public class ScrollProgressCalculator extends RangeProgressCalculator {
    public ScrollProgressCalculator(ScrollRange range) {
        super(range);
    }

    @Override
    public float calculateScrollProgress(MotionEvent event) {
        float y = event.getY();
        if (y <= range.getMin()) {
            return 0;
        }
        if (y >= range.getMax()) {
            return 1;
        }
        return (y - range.getMin()) / (range.getMax() - range.getMin());
    }
}
