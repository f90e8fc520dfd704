package app.core;

import android.graphics.drawable.Drawable;

public class DrawableTint {
    /** A tinted copy of the drawable, which itself stays as it was. */
    public static Drawable tint(Drawable drawable, int color) {
        return BitmapUtils.tint(drawable, color);
    }
}
