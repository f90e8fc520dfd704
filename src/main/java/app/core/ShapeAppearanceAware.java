/*
 * Lets any implementer receive a Material ShapeAppearanceModel to apply; the model passed must not
 * be null.
 */
package app.core;

import androidx.annotation.NonNull;
import com.google.android.material.shape.ShapeAppearanceModel;

public interface ShapeAppearanceAware {
    void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearance);
}
