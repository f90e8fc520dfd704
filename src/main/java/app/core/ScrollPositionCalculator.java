package app.core;

/**
 * Where the handle stands for a scroll progress from 0 to 1, within the range.
 */
public class ScrollPositionCalculator {
    private final ScrollRange range;

    public ScrollPositionCalculator(ScrollRange range) {
        this.range = range;
    }

    public float getPosition(float progress) {
        return range.getMin() + progress * (range.getMax() - range.getMin());
    }
}
