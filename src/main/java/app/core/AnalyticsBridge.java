package app.core;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers a measurement event listener with the AppMeasurement SDK.
 */
public final class AnalyticsBridge {

  private final AppMeasurementSdk measurement;
  private final AnalyticsHub.Listener callback;
  private final EventForwarder listener;
  final Set listeners;

  public AnalyticsBridge(AppMeasurementSdk measurement, AnalyticsHub.Listener callback) {
    this.callback = callback;
    this.measurement = measurement;
    listener = new EventForwarder(this);
    // The forwarder is registered with the SDK as soon as the bridge is constructed.
    measurement.registerOnMeasurementEventListener(listener);
    listeners = new HashSet();
  }

  /**
   * Static accessor that takes the bridge explicitly.
   */
  static AnalyticsHub.Listener getCallback(AnalyticsBridge bridge) {
    return bridge.callback;
  }
}
