/*
 * Connects the AppMeasurement SDK to an AnalyticsConnector listener. Construction registers a
 * forwarder built around this bridge, and the forwarder gets the callback through the static
 * accessor.
 */
package app.core;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers a measurement event listener with the AppMeasurement SDK.
 */
public final class AnalyticsBridge {

  private final AppMeasurementSdk measurement;
  private final AnalyticsConnector.AnalyticsConnectorListener callback;
  private final AnalyticsEventForwarder listener;
  final Set listeners;

  public AnalyticsBridge(AppMeasurementSdk measurement, AnalyticsConnector.AnalyticsConnectorListener callback) {
    this.callback = callback;
    this.measurement = measurement;
    // The forwarder is created with this bridge and registered straight away, so events can reach
    // it from construction onward.
    listener = new AnalyticsEventForwarder(this);
    measurement.registerOnMeasurementEventListener(listener);
    listeners = new HashSet();
  }

  static AnalyticsConnector.AnalyticsConnectorListener getCallback(AnalyticsBridge bridge) {
    return bridge.callback;
  }
}
