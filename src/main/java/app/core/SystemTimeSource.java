/*
 * A Clock that reports wall-clock time in epoch milliseconds.
 */
package app.core;

import com.google.android.datatransport.runtime.time.Clock;

public class SystemTimeSource implements Clock {

  @Override
  public long getTime() {
    return System.currentTimeMillis();
  }
}
