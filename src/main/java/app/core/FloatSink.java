package app.core;

/**
 * Takes a pair of float values, such as a scale and its offset.
 */
public interface FloatSink {

    void setValue(float value, float extra);
}
