/*
 * Holds mutable transfer settings: enabled defaults to false, the buffer size to 16,384, and the
 * timeout to 120,000 ms.
 */
package app.core;

public class TransferOptions {
  public boolean enabled = false;
  public int bufferSize = 128 * 128;
  public int timeoutMillis = 120000;
}
