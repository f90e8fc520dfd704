package app.core;

import android.graphics.RectF;
import android.view.View;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * The shape, its bounds and the clipping flags that RoundedOutlineHelper reads to outline a view.
 */
abstract class ShapeOutlineHelper {
    boolean forceManualClip;
    boolean offsetBoundsEnabled;
    ShapeAppearanceModel shapeAppearance;
    RectF bounds = new RectF();

    abstract void updateOutline(View view);

    abstract boolean requiresManualClip();
}
