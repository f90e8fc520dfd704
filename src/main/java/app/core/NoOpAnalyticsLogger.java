package app.core;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoOpAnalyticsLogger implements AnalyticsLogger {

  @Override
  public void logEvent(@NonNull String name, @Nullable Bundle params) {
    String message = "Skipping logging Crashlytics event to Firebase, no Firebase Analytics";
    CrashLog.getLogger().debug(message);
  }
}
