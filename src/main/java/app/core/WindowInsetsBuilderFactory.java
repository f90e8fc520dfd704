package app.core;

import android.view.WindowInsets;

// Creates a WindowInsets.Builder that starts from the given insets
public final class WindowInsetsBuilderFactory {
  /**
   * The new builder starts with the given insets' values; this constructor requires API 29 or
   * later.
   */
  public static WindowInsets.Builder newBuilder(WindowInsets insets) {
    return new WindowInsets.Builder(insets);
  }
}
