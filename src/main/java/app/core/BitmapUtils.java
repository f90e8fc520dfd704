package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawing helpers for icons.
 */
public class BitmapUtils {

    /**
     * The icon in the given colour; the icon passed in keeps its own.
     */
    public static Drawable tint(Drawable icon, int color) {
        if (icon == null) {
            return null;
        }
        Drawable.ConstantState state = icon.getConstantState();
        Drawable tinted = DrawableCompat.wrap(state != null ? state.newDrawable().mutate() : icon.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    /**
     * The base drawn at its size with the overlay centred on it, the overlay's side scale times
     * the base's.
     */
    public static Bitmap compose(Drawable base, BitmapDrawable overlay, float scale) {
        int width = Math.max(1, base.getIntrinsicWidth());
        int height = Math.max(1, base.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.setBounds(0, 0, width, height);
        base.draw(canvas);
        int w = (int) (width * scale);
        int h = (int) (height * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        overlay.setBounds(left, top, left + w, top + h);
        overlay.draw(canvas);
        return bitmap;
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The drawable drawn at its intrinsic size (its bounds are set to that size).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A picture of the view as it is drawn now.
     */
    public static Bitmap fromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
