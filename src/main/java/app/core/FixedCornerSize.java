/*
 * Material CornerSize that returns its fixed size for any bounds. Two instances are equal when
 * their sizes compare equal with ==, and the hash comes from the boxed size.
 */
package app.core;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

public final class FixedCornerSize implements CornerSize {
    private final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(@NonNull RectF bounds) {
        return this.size;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FixedCornerSize)) {
            return false;
        } else {
            FixedCornerSize that = (FixedCornerSize)other;
            // Uses ==, so a NaN size is equal only to the same instance, which the identity check
            // above catches.
            return this.size == that.size;
        }
    }

    @Override
    public int hashCode() {
        Object[] values = new Object[]{this.size};
        return Arrays.hashCode(values);
    }
}
