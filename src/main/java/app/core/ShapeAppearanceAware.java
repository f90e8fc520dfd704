package app.core;

import androidx.annotation.NonNull;

public interface ShapeAppearanceAware {
    /**
     * Implementers receive a non-null shape appearance model.
     */
    void setShapeAppearanceModel(@NonNull ShapeAppearance shapeAppearance);
}
