/*
 * Keeps a view's outline in step with a Material ShapeAppearanceModel and the bounds held in
 * ShapeOutlineHelper. The constructor installs an outline provider that reads the shared bounds
 * and cornerRadius fields. updateOutline refreshes those fields before telling the view to query
 * the provider again. When the shape is a single rounded rectangle, or can become one by
 * stretching the bounds past an edge, the view clips to that outline; otherwise outline clipping
 * is off and requiresManualClip reports true.
 */
package app.core;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

@RequiresApi
class RoundedOutlineHelper extends ShapeOutlineHelper {
    /**
     * True when the current shape fits a single rounded-rectangle outline.
     */
    private boolean clipApplied = false;
    /**
     * Radius the outline provider uses; computeRadius sets it, and adjustBounds may replace it.
     */
    private float cornerRadius = 0.0f;

    RoundedOutlineHelper(@NonNull View view) {
        installOutlineProvider(view);
    }

    private float computeRadius() {
        ShapeAppearanceModel shapeAppearance2 = this.shapeAppearance;
        // Reads only the top-right corner, which is enough when isRoundRect holds because all four
        // corners are then equal. Returns 0 when the shape or the bounds are missing.
        return (shapeAppearance2 == null || this.bounds == null) ? 0.0f : shapeAppearance2.getTopRightCornerSize().getCornerSize(this.bounds);
    }

    @DoNotInline
    private void installOutlineProvider(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view2, Outline outline) {
                // With no shape or with empty bounds the outline is left unset.
                if (shapeAppearance == null || bounds.isEmpty()) {
                    return;
                }
                RectF rect = bounds;
                // Casting to int truncates each edge, so a left of 10.7 becomes 10.
                outline.setRoundRect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom, cornerRadius);
            }
        });
    }

    private boolean isRoundRect() {
        ShapeAppearanceModel shapeAppearance2;
        return (this.bounds.isEmpty() || (shapeAppearance2 = this.shapeAppearance) == null || !shapeAppearance2.isRoundRect(this.bounds)) ? false : true;
    }

    // Extends the bounds past one edge when two adjacent corners are square and the other two share a radius,
    // so the outline can still be drawn as a single rounded rectangle.
    private boolean adjustBounds() {
        // Returns false without touching bounds unless offset bounds are enabled, all four corners
        // are RoundedCornerTreatment and the shape is not already a round rect.
        if (this.bounds.isEmpty() || this.shapeAppearance == null || !offsetBoundsEnabled || this.shapeAppearance.isRoundRect(this.bounds) || !usesRoundedCorners(this.shapeAppearance)) {
            return false;
        }
        float topLeft = this.shapeAppearance.getTopLeftCornerSize().getCornerSize(this.bounds);
        float topRight = this.shapeAppearance.getTopRightCornerSize().getCornerSize(this.bounds);
        float bottomLeft = this.shapeAppearance.getBottomLeftCornerSize().getCornerSize(this.bounds);
        float bottomRight = this.shapeAppearance.getBottomRightCornerSize().getCornerSize(this.bounds);
        // This local is the same object as this.bounds, so the set calls below change the
        // rectangle the outline provider reads.
        RectF bounds = this.bounds;
        // The checks run in the order left, top, right, bottom edge. Each asks whether that edge's
        // two corners are 0 and the opposite two corners match. The first match pushes that edge
        // out by the shared radius.
        if (topLeft != 0.0f || bottomLeft != 0.0f || topRight != bottomRight) {
            if (topLeft != 0.0f || topRight != 0.0f || bottomLeft != bottomRight) {
                if (topRight != 0.0f || bottomRight != 0.0f || topLeft != bottomLeft) {
                    if (bottomLeft != 0.0f || bottomRight != 0.0f || topLeft != topRight) {
                        // No edge has two square corners facing an equal pair, so a single rounded
                        // rectangle cannot express the shape.
                        return false;
                    }
                    bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + topLeft);
                    this.cornerRadius = topLeft;
                } else {
                    bounds.set(bounds.left, bounds.top, bounds.right + topLeft, bounds.bottom);
                    this.cornerRadius = topLeft;
                }
            } else {
                bounds.set(bounds.left, bounds.top - bottomLeft, bounds.right, bounds.bottom);
                this.cornerRadius = bottomLeft;
            }
        } else {
            // Example: bounds 0,0,100,40 with both left corners 0 and both right corners 8 land
            // here. left becomes -8 and cornerRadius 8, so the rounded left corners sit outside
            // the view.
            bounds.set(bounds.left - topRight, bounds.top, bounds.right, bounds.bottom);
            this.cornerRadius = topRight;
        }
        return true;
    }

    private static boolean usesRoundedCorners(ShapeAppearanceModel shapeAppearance) {
        // Cut corners and any other corner treatment are not arcs, so they rule out the
        // rounded-rectangle outline.
        return (shapeAppearance.getTopLeftCorner() instanceof RoundedCornerTreatment) && (shapeAppearance.getTopRightCorner() instanceof RoundedCornerTreatment) && (shapeAppearance.getBottomLeftCorner() instanceof RoundedCornerTreatment) && (shapeAppearance.getBottomRightCorner() instanceof RoundedCornerTreatment);
    }

    @Override // app.core.ShapeOutlineHelper
    void updateOutline(@NonNull View view) {
        // The radius is reset from the shape first, and adjustBounds may then override it. Because
        // of the ||, adjustBounds runs only when the shape is not already a round rect.
        this.cornerRadius = computeRadius();
        this.clipApplied = isRoundRect() || adjustBounds();
        // Outline clipping is on exactly when manual clipping is not needed. invalidate redraws
        // the view for manual clipping, while invalidateOutline makes the provider run again.
        view.setClipToOutline(!requiresManualClip());
        if (requiresManualClip()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    @Override // app.core.ShapeOutlineHelper
    boolean requiresManualClip() {
        // forceManualClip from the base class overrides a usable outline.
        return !this.clipApplied || forceManualClip;
    }
}
