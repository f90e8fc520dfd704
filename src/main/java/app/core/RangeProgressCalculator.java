package app.core;

/**
 * A ProgressCalculator that measures touches against a ScrollRange.
 */
public abstract class RangeProgressCalculator implements ProgressCalculator {
    protected final ScrollRange range;

    public RangeProgressCalculator(ScrollRange range) {
        this.range = range;
    }
}
