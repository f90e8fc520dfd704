/*
 * Exposes Crashlytics settings either asynchronously as a Play services Task through fetchSettings
 * or directly through getSettings.
 */
package app.core;

import com.google.android.gms.tasks.Task;

/**
 * Source of crashlytics settings.
 */
public interface SettingsSource {

  Task<com.google.firebase.crashlytics.internal.settings.Settings> fetchSettings();

  com.google.firebase.crashlytics.internal.settings.Settings getSettings();
}
