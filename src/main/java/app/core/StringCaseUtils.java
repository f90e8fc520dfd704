/*
 * ASCII-only case helpers that leave every character other than the 52 ASCII letters unchanged,
 * whatever the locale. equalsIgnoreCase compares two sequences position by position. A differing
 * pair still matches when both characters fold, via the 0x20 bit, to the same letter. The string
 * converters scan for the first character that needs changing, copy the string once from there,
 * and return the original instance when nothing changes.
 */
package app.core;

public final class StringCaseUtils {

  public static boolean equalsIgnoreCase(CharSequence str1, CharSequence str2) {
    // The length is read before the identity check, so a null first argument throws even when both
    // arguments are null.
    int length = str1.length();
    if (str1 == str2) {
      return true;
    }
    if (length != str2.length()) {
      return false;
    }
    for (int i = 0; i < length; i++) {
      char charAt = str1.charAt(i);
      char charAt2 = str2.charAt(i);
      if (charAt != charAt2) {
        int index1 = letterIndex(charAt);
        // Only index1 is range-checked. If it is a letter index 0–25 and the other character maps
        // to the same index, the other character is that same letter in either case.
        if (index1 >= 26 || index1 != letterIndex(charAt2)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Setting bit 0x20 folds uppercase onto lowercase, and the char cast makes negative results
   * large. For example, 'A' gives 0, 'z' gives 25, '@' gives 65535 and '[' gives 26, and the last
   * two are rejected as ≥ 26.
   */
  private static int letterIndex(char c) {
    return (char) ((c | ' ') - 'a');
  }

  public static boolean isLowerAscii(char c) {
    return 'a' <= c && c <= 'z';
  }

  public static boolean isUpperAscii(char c) {
    return 'A' <= c && c <= 'Z';
  }

  public static String toLowerAscii(String str) {
    int length = str.length();
    int i = 0;
    while (i < length) {
      if (isUpperAscii(str.charAt(i))) {
        // Everything before i is already lowercase, so the string is copied once and conversion
        // continues from here.
        char[] charArray = str.toCharArray();
        while (i < length) {
          char c = charArray[i];
          if (isUpperAscii(c)) {
            // XOR with 0x20 flips the case bit, so 'A' (0x41) becomes 'a' (0x61).
            charArray[i] = (char) (c ^ ' ');
          }
          i++;
        }
        return String.valueOf(charArray);
      }
      i++;
    }
    return str;
  }

  public static char toUpperAscii(char c) {
    return isLowerAscii(c) ? (char) (c ^ ' ') : c;
  }

  public static String toUpperAscii(String str) {
    int length = str.length();
    int i = 0;
    while (i < length) {
      // This mirrors toLowerAscii: the first lowercase letter triggers a single copy, and with
      // none the same instance is returned.
      if (isLowerAscii(str.charAt(i))) {
        char[] charArray = str.toCharArray();
        while (i < length) {
          char c = charArray[i];
          if (isLowerAscii(c)) {
            charArray[i] = (char) (c ^ ' ');
          }
          i++;
        }
        return String.valueOf(charArray);
      }
      i++;
    }
    return str;
  }
}
