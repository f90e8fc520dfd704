package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text checks, and the stored form of passwords under key_psd_encode.
 */
public class StringHelper {

  public static boolean isEmpty(CharSequence text) {
    return text == null || text.length() == 0;
  }

  public static boolean isNotEmpty(CharSequence text) {
    return !isEmpty(text);
  }

  /**
   * The text as URL-safe Base64, so that it can stand in a saved server's URL.
   */
  public static String encode(String text) {
    return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
  }

  public static String decode(String text) {
    return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8);
  }

  /**
   * The number the text holds, or 0.
   */
  public static long toLong(String text) {
    try {
      return Long.parseLong(text);
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
