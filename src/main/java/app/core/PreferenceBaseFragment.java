package app.core;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Base of the settings screens: a preference list with the app's setting store at hand.
 */
public abstract class PreferenceBaseFragment extends PreferenceFragmentCompat {
    protected ServerStore serverStore;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        serverStore = ServerStore.getInstance();
    }
}
