/*
 * applyScale forwards only scale, paired with 0.0F, to the sink and ignores its other arguments;
 * isAnimating always returns false.
 */
package app.core;

import androidx.annotation.NonNull;

public class FloatSetter {
    public void applyScale(float scale, final float pointerId, float h, @NonNull final FloatSink ivPreview) {
        ivPreview.setValue(scale, 0.0F);
    }

    boolean isAnimating() {
        return false;
    }
}
