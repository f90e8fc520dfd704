/*
 * Builds the datatransport library's default SchedulerConfig from the given Clock, adding no
 * settings of its own.
 */
package app.core;

import com.google.android.datatransport.runtime.time.Clock;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

public abstract class SchedulerConfigFactory {
  static SchedulerConfig createConfig(Clock clock) {
    return SchedulerConfig.getDefault(clock);
  }
}
