package app.core;

import android.content.res.Configuration;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * What kind of device the app runs on.
 */
public class DeviceInfo {

    /**
     * A television, driven by a remote's focus moves rather than by touch.
     */
    public static boolean usesFocusNavigation() {
        int uiMode = FMApplication.getInstance().getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
