package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's settings dispatch: a changed setting reaches every listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class FMApplicationTest {

    @Test
    public void dispatchedSettingReachesListeners() {
        FMApplication app = (FMApplication) RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        app.addListener((key, value) -> seen.add(key + "=" + value));
        app.addListener((key, value) -> seen.add("second:" + key));

        app.dispatchSettingChanged("key_show_hidden", true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("key_show_hidden=true", "second:key_show_hidden"), seen);
    }

    @Test
    public void realTimeMonitorSettingIsReadAgainWhenDispatched() {
        FMApplication app = (FMApplication) RuntimeEnvironment.getApplication();
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_real_time_monitor", true).commit();
        FMApplication.downloadMonitoringEnabled = false;

        app.dispatchSettingChanged("key_real_time_monitor", true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, FMApplication.downloadMonitoringEnabled);
    }
}
