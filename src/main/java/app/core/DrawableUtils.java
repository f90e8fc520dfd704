/*
 * Static helpers that build drawables and look up drawables and theme colors for the app's views.
 * Theme attributes are resolved through the context's theme into a color, raw data or a resource
 * id. The state-list builders combine those colors with dp corner radii into GradientDrawables.
 * Lookups that take no context use the FMApplication singleton's resources, and
 * getDrawableOrDefault falls back to the theme's default icon whenever loading fails. The
 * dark-theme answer comes from DeviceUtils on the first call and is cached in a static field.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

public class DrawableUtils {
    /**
     * -1 means not yet computed, 0 means light and 1 means dark; the field is volatile so other
     * threads see a stored value, and nothing in this class resets it.
     */
    private static volatile int darkModeCache = -1;

    /**
     * Stacks a solid layer in the bn color under an accent layer wrapped in a ClipDrawable. A
     * ClipDrawable starts at level 0 and shows nothing, so the accent appears only after the
     * caller sets a level between 0 and 10000.
     */
    public static LayerDrawable createGradientLayer(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{context.getResources().getColor(R.color.bn), context.getResources().getColor(R.color.bn), context.getResources().getColor(R.color.bn)});
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setGradientCenter(0.0f, 0.45f);
        gradientDrawable2.setColors(new int[]{resolveColorAttr(context, R.attr.colorAccent), resolveColorAttr(context, R.attr.colorAccent)});
        return new LayerDrawable(new Drawable[]{gradientDrawable, new ClipDrawable(gradientDrawable2, 3, 1)});
    }

    /**
     * Focused, pressed and selected states get a fill in the k9 attribute's color with corner 0,
     * meaning no radius. The dr drawable is added last with an empty state set, so it applies only
     * when none of those states match.
     */
    public static Drawable createButtonBackground(Context context) {
        StateListDrawable stateListDrawableCreateStateDrawable = createStateDrawable(context, new int[]{R.attr.k9, 0}, null);
        stateListDrawableCreateStateDrawable.addState(new int[0], context.getResources().getDrawable(R.drawable.dr));
        return stateListDrawableCreateStateDrawable;
    }

    /**
     * The resource must be a bitmap, because the cast throws ClassCastException for any other
     * drawable type; getDrawableOrDefault catches that. The result wraps BitmapUtils.compose of
     * the default icon and this bitmap, with 0.375f as the third argument.
     */
    private static BitmapDrawable createBlurredDrawable(Context context, int i) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(i);
        return new BitmapDrawable(context.getResources(), BitmapUtils.compose(getDefaultDrawable(), bitmapDrawable, 0.375f));
    }

    /**
     * Follows references and then loads the color by resource id, so the attribute must point at a
     * color resource. An inline color literal leaves resourceId at 0, and getColor then throws
     * Resources.NotFoundException.
     */
    @ColorInt
    public static int resolveColorAttr(Context context, int i) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(i, typedValue, true);
        return context.getResources().getColor(typedValue.resourceId);
    }

    /**
     * Returns the raw data word, which for a color attribute is its ARGB value. No resource lookup
     * happens, so inline color literals work here.
     */
    @ColorInt
    public static int resolveDataAttr(Context context, int i) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(i, typedValue, true);
        return typedValue.data;
    }

    /**
     * This method and resolveDrawableRes both return the id the attribute points to after
     * references are followed. The id is 0 when the theme lacks the attribute or holds a literal
     * value.
     */
    @ColorRes
    public static int resolveColorRes(Context context, int i) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(i, typedValue, true);
        return typedValue.resourceId;
    }

    @DrawableRes
    public static int resolveDrawableRes(Context context, int i) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(i, typedValue, true);
        return typedValue.resourceId;
    }

    public static Drawable getDrawableWithBounds(int i) {
        Drawable drawable = FMApplication.getInstance().getResources().getDrawable(i);
        if (drawable != null) {
            // A drawable starts with empty bounds and draws nothing until bounds are set, so this
            // gives it its intrinsic size for consumers that do not set bounds themselves.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    public static Drawable getDrawableByName(String str) {
        Context context = FMApplication.getInstance();
        // getIdentifier returns 0 when no drawable with that name exists in the app package, and
        // getDrawable(0) then throws Resources.NotFoundException.
        return context.getResources().getDrawable(context.getResources().getIdentifier(str, "drawable", context.getPackageName()));
    }

    public static Drawable getDefaultDrawable() {
        return FMApplication.getInstance().getResources().getDrawable(ThemeHelper.getDefaultIconRes());
    }

    /**
     * Tries the composite from createBlurredDrawable first, and any exception from it, such as a
     * non-bitmap resource or a missing id, returns the default icon. A null composite falls back
     * to the plain resource, and a null from that falls back to the default icon.
     */
    public static Drawable getDrawableOrDefault(int i) {
        Resources resources = FMApplication.getInstance().getResources();
        Drawable drawable;
        try {
            drawable = createBlurredDrawable(FMApplication.getInstance(), i);
        } catch (Exception e) {
            return resources.getDrawable(ThemeHelper.getDefaultIconRes());
        }
        if (drawable == null) {
            try {
                drawable = resources.getDrawable(i);
            } catch (Exception e) {
                // falls back to the default drawable below
            }
        }
        return drawable == null ? resources.getDrawable(ThemeHelper.getDefaultIconRes()) : drawable;
    }

    public static Drawable getTintedDrawable(int drawableRes, int colorRes) {
        return tintDrawable(FMApplication.getInstance().getResources().getDrawable(drawableRes), colorRes);
    }

    private static Drawable tintDrawable(Drawable drawable, int i) {
        try {
            // newDrawable().mutate() produces a copy with its own state, so tinting it does not
            // recolor other drawables loaded from the same resource.
            Drawable drawableR = DrawableCompat.wrap(drawable.getConstantState().newDrawable().mutate());
            DrawableCompat.setTint(drawableR, FMApplication.getInstance().getResources().getColor(i));
            return drawableR;
        } catch (Exception e) {
            return drawable;
        }
    }

    public static boolean isDarkTheme() {
        // The first call asks DeviceUtils.isLightMode and stores 0 or 1; later calls reuse the
        // stored value without asking again.
        if (darkModeCache == -1) {
            if (DeviceUtils.isLightMode(FMApplication.getInstance())) {
                darkModeCache = 0;
            } else {
                darkModeCache = 1;
            }
        }
        return darkModeCache == 1;
    }

    @SuppressLint("ResourceType")
    public static GradientDrawable createRoundedDrawable(Context context, @AttrRes int colorAttr, int cornerDp) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A non-positive attribute or radius leaves that property unset, which gives a transparent
        // fill or square corners. For example, cornerDp 8 becomes DeviceUtils.dpToPx(8) pixels.
        if (colorAttr > 0) {
            gradientDrawable.setColor(resolveColorAttr(context, colorAttr));
        }
        if (cornerDp > 0) {
            gradientDrawable.setCornerRadius(DeviceUtils.dpToPx(cornerDp));
        }
        return gradientDrawable;
    }

    /**
     * Each array is a pair of a color attribute and a corner dp, and a null or shorter array is
     * skipped. The first pair builds one drawable shared by the focused, pressed and selected
     * states. The second pair is added last with an empty state set, so it covers every other
     * state, because a StateListDrawable uses the first matching entry. With both arrays null the
     * result has no states and draws nothing.
     */
    public static StateListDrawable createStateDrawable(Context context, int[] iArr, int[] iArr2) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (iArr != null && iArr.length >= 2) {
            Drawable drawableCreateRoundedDrawable = createRoundedDrawable(context, iArr[0], iArr[1]);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawableCreateRoundedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawableCreateRoundedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableCreateRoundedDrawable);
        }
        if (iArr2 != null && iArr2.length >= 2) {
            stateListDrawable.addState(new int[0], createRoundedDrawable(context, iArr2[0], iArr2[1]));
        }
        return stateListDrawable;
    }

    /**
     * Builds only the focused, pressed and selected entries, from the color attribute and corner
     * dp pair in iArr2, so every other state draws nothing.
     */
    public static StateListDrawable createFocusStateDrawable(Context context, int[] iArr, int[] iArr2, int[] iArr3) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (iArr2 != null && iArr2.length >= 2) {
            Drawable drawableCreateRoundedDrawable = createRoundedDrawable(context, iArr2[0], iArr2[1]);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawableCreateRoundedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawableCreateRoundedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableCreateRoundedDrawable);
        }
        return stateListDrawable;
    }

    /**
     * The menu bar is on screen; the landscape grid gives it one column. No screen hides it.
     */
    public static boolean isMenuVisible() {
        return true;
    }
}
