package app.core;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTint {
    /** A tinted copy of the drawable, which itself stays as it was. */
    public static Drawable tint(Drawable drawable, int color) {
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable wrapped = DrawableCompat.wrap(state != null ? state.newDrawable().mutate() : drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
