/*
 * Static helpers for views: converting dp to pixels, summing ancestor elevation, mapping an index
 * to a PorterDuff mode, showing the soft keyboard, and applying window insets together with the
 * view's original padding. applyInsetsListener relies on runWhenAttached so that insets are
 * requested only once the view is in a window.
 */
package app.core;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Util methods for working with shared views.
 */
@RestrictTo(LIBRARY)
public class ViewUtils {

  /**
   * If the view is already attached, insets are requested now; otherwise a one-shot listener
   * requests them on attach and then removes itself, so later re-attaches don't repeat it.
   */
  public static void runWhenAttached(@NonNull View view) {
    if (ViewCompat.isAttachedToWindow(view)) {
      ViewCompat.requestApplyInsets(view);
      return;
    }
    view.addOnAttachStateChangeListener(
        new View.OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(@NonNull View view) {
            view.removeOnAttachStateChangeListener(this);
            ViewCompat.requestApplyInsets(view);
          }

          @Override
          public void onViewDetachedFromWindow(View view) {}
        });
  }

  /**
   * Scales by display density, so 16 dp at density 2.0 gives 32.0 px.
   */
  public static float dpToPx(@NonNull Context context, @Dimension int dimensionDp) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, (float) dimensionDp, context.getResources().getDisplayMetrics());
  }

  public static float getParentElevationSum(@NonNull View view) {
    ViewParent parent = view.getParent();
    float parentElevationSum = 0;
    // Stops at the first parent that isn't a View, such as the root of the view hierarchy.
    while (parent instanceof View) {
      parentElevationSum += ViewCompat.getElevation((View) parent);
      parent = parent.getParent();
    }
    return parentElevationSum;
  }

  /**
   * Only the listed indices map to a mode; any other index, including a negative one, returns
   * defaultMode unchanged.
   */
  public static PorterDuff.Mode toPorterDuffMode(int index, PorterDuff.Mode defaultMode) {
    switch (index) {
      case 3:
        return PorterDuff.Mode.SRC_OVER;
      case 5:
        return PorterDuff.Mode.SRC_IN;
      case 9:
        return PorterDuff.Mode.SRC_ATOP;
      case 14:
        return PorterDuff.Mode.MULTIPLY;
      case 15:
        return PorterDuff.Mode.SCREEN;
      case 16:
        return PorterDuff.Mode.ADD;
      default:
        return defaultMode;
    }
  }

  @Nullable
  private static InputMethodManager getInputMethodManager(@NonNull View view) {
    return ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
  }

  public static void focusAndShowKeyboard(@NonNull View view, boolean forceIme) {
    view.requestFocus();
    // Posting defers the keyboard request until the message queue runs it, after the focus request
    // has been handled.
    view.post(() -> showKeyboardInternal(view, forceIme));
  }

  private static void showKeyboardInternal(View view, boolean forceIme) {
    showKeyboard(view, forceIme);
  }

  public static void showKeyboard(@NonNull View view, boolean forceIme) {
    // With forceIme the insets controller is tried first; if there is no controller, or forceIme
    // is false, the InputMethodManager shows the keyboard implicitly.
    if (forceIme) {
      WindowInsetsControllerCompat insetsController = ViewCompat.getWindowInsetsController(view);
      if (insetsController != null) {
        insetsController.show(WindowInsetsCompat.Type.ime());
        return;
      }
    }
    InputMethodManager imm = getInputMethodManager(view);
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  public static boolean isLayoutRtl(View view) {
    return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
  }

  public static void applyInsetsListener(@NonNull View view, @NonNull InsetsListener insetsListener) {
    // Padding is captured once, when the listener is set, and start and end padding go into the
    // left and right fields.
    InitialPadding initialPadding = new InitialPadding(
        ViewCompat.getPaddingStart(view),
        view.getPaddingTop(),
        ViewCompat.getPaddingEnd(view),
        view.getPaddingBottom());

    ViewCompat.setOnApplyWindowInsetsListener(
        view,
        new OnApplyWindowInsetsListener() {
          @Override
          public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
            // Each dispatch gets a fresh copy, so changes the listener makes to it don't carry
            // over to the next insets pass.
            return insetsListener.applyInsets(view, insets, new InitialPadding(initialPadding));
          }
        });

    runWhenAttached(view);
  }

  @Nullable
  public static Integer getBackgroundColor(@NonNull View view) {
    ColorStateList colorStateList = com.google.android.material.drawable.DrawableUtils.getColorStateListOrNull(view.getBackground());
    // Returns null when the background has no color state list, otherwise its default color.
    return colorStateList != null ? colorStateList.getDefaultColor() : null;
  }

  public interface InsetsListener {
    WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets, InitialPadding initialPadding);
  }

  public static class InitialPadding {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public InitialPadding(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
    }

    /**
     * Copy constructor that gives each insets pass its own instance.
     */
    public InitialPadding(@NonNull InitialPadding other) {
      this.left = other.left;
      this.top = other.top;
      this.right = other.right;
      this.bottom = other.bottom;
    }
  }
}
