package app.core;

/**
 * Told by FMApplication when a setting changes.
 */
public interface PreferenceListener {
    void onChanged(String key, Object newValue);
}
