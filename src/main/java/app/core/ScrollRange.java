package app.core;

/**
 * The span, in pixels along the scroll bar, over which the scroller's handle moves.
 */
public class ScrollRange {
    private final float min;
    private final float max;

    public ScrollRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
