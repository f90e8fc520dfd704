/*
 * Chainable input of bytes, numbers and text; each put returns a HashInput.
 */
package app.core;

import java.nio.charset.Charset;

public interface HashInput {
  HashInput putBytes(byte[] arr);

  HashInput putInt(int value);

  HashInput putLong(long value);

  HashInput putString(CharSequence str);

  HashInput putString(CharSequence in, Charset charset);
}
