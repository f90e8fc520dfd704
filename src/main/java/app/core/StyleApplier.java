package app.core;

public interface StyleApplier {
    /**
     * Single method taking context, holder and output; implementations decide the effect.
     */
    void apply(StyleContext styleContext, StyleHolder styleHolder, StyleOutput styleOutput);
}
