/*
 * An analytics logger that drops every event and only writes a debug line saying Firebase
 * Analytics is absent.
 */
package app.core;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoOpAnalyticsLogger implements com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger {

  @Override
  public void logEvent(@NonNull String name, @Nullable Bundle params) {
    String message = "Skipping logging Crashlytics event to Firebase, no Firebase Analytics";
    com.google.firebase.crashlytics.internal.Logger.getLogger().d(message);
  }
}
