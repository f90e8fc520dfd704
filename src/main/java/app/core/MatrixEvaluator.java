/*
 * Interpolates a Matrix for animations by blending each of its nine values linearly between the
 * start and end matrices.
 */
package app.core;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

public class MatrixEvaluator implements TypeEvaluator<Matrix>  {

    private final float[] values;
    /**
     * This single Matrix is returned by every call and overwritten by the next one.
     */
    private final Matrix result;
    private final float[] endValues;

    public MatrixEvaluator() {
        values = new float[9];
        endValues = new float[9];
        result = new Matrix();
    }

    @NonNull
    @Override
    public Matrix evaluate(float fraction, @NonNull Matrix startValue, @NonNull Matrix endValue) {
        startValue.getValues(values);
        endValue.getValues(endValues);
        for (int i = 0; i < 9; i++) {
            float diff = endValues[i] - values[i];
            // For a start entry of 0, an end entry of 10 and fraction 0.25, the entry becomes 0 +
            // 10 × 0.25 = 2.5.
            endValues[i] = values[i] + (diff * fraction);
        }
        result.setValues(endValues);
        return result;
    }
}
