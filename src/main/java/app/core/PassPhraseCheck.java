package app.core;

/**
 * Whether a server's display text is a name worth keeping as its device name.
 */
public class PassPhraseCheck {

  public static boolean isValid(String text) {
    return text != null && !text.trim().isEmpty();
  }
}
