package app.core;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * Device-wide settings the screens read once.
 */
public final class AppConfig {
    /** The device is a tablet (smallest width 600dp or more). */
    public static boolean isTablet = DeviceUtils.isTablet(FMApplication.getInstance());

    private AppConfig() {
    }
}
