package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawable and bitmap helpers.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** Draws the drawable at its intrinsic size (its bounds are set to that size). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
