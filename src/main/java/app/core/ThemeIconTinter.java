/*
 * Tints drawables with three theme colors cached in static fields. loadColors must run first: it
 * reads the three attributes in array order into tintDefault, tintSecondary and tintAccent, using
 * 0 for a missing one. Until it runs, every tint uses 0. Each tint method passes a drawable, or
 * one loaded from a resource id, to DrawableTint.tint with one cached color. The constructor
 * ignores its argument.
 */
package app.core;

import com.pelsarel.files.manager.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.WrappedDrawable;

import com.rennenia.editor.v2.ui.EditorActivity;

public class ThemeIconTinter {

	private static int tintDefault, tintSecondary, tintAccent;


	public ThemeIconTinter(EditorActivity act) {
	}

	public static void loadColors(Context context) {
		int[] attrs = {
				R.attr.tintDefaultAttr,
				R.attr.tintSecondaryAttr,
				R.attr.tintAccentAttr
		};
		TypedArray a = context.obtainStyledAttributes(attrs);
		tintDefault = a.getColor(0, 0);
		tintSecondary = a.getColor(1, 0);
		tintAccent = a.getColor(2, 0);
		a.recycle();
	}

	public static Drawable tintAccentResource(Resources res, int id) {
		return DrawableTint.tint(res.getDrawable(id), tintAccent);
	}

	public static Drawable tintAccentDrawable(Drawable drawable) {
		return DrawableTint.tint(drawable, tintAccent);
	}

	public static Drawable 	tintSecondaryDrawable(Drawable drawable) {
		return DrawableTint.tint(drawable, tintSecondary);
	}

	public static Drawable tintDefaultResource(Resources res, int id) {
		return DrawableTint.tint(res.getDrawable(id), tintDefault);
	}

	public static Drawable tintDefaultDrawable(Drawable drawable) {
		return DrawableTint.tint(drawable, tintDefault);
	}

	@SuppressLint("RestrictedApi")
	public static Drawable createScaledTintedDrawable(Context c, int id) {
		final Resources res = c.getResources();
		Drawable d;
		final Drawable d2 = res.getDrawable(id);
		Bitmap b;
		if (d2 instanceof WrappedDrawable) {
			d = ((WrappedDrawable) d2).getWrappedDrawable();
		} else {
			d = d2;
		}
		// After unwrapping, the resource must be a BitmapDrawable or this cast throws
		// ClassCastException. The bitmap is then scaled to a 16 dp square with filtering before
		// the default tint is applied.
		b = ((BitmapDrawable) d).getBitmap();
		d = new BitmapDrawable(c.getResources(),
				Bitmap.createScaledBitmap(b, DeviceUtils.dpToPx(16.0F), DeviceUtils.dpToPx(16.0F), true));
		return DrawableTint.tint(d, tintDefault);
	}
}
