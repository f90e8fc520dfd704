package app.core;

import android.content.Context;

import com.pelsarel.files.manager.R;

/**
 * App-wide theme state, set up once by FMApplication.init.
 */
public class ThemeHelper {
    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    static boolean showThumbnails;

    /**
     * Whether lists show thumbnails (the setting under FMSettingActivity.isShowThumbnails).
     */
    public static void setShowThumbnails(boolean show) {
        showThumbnails = show;
    }

    /**
     * The icon of a file that has none of its own.
     */
    public static int getDefaultIconRes() {
        return R.drawable.ic_default_file;
    }

    public static boolean isDarkMode() {
        return !DeviceUtils.isLightMode(appContext);
    }
}
