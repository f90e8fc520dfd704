package app.core;

import android.content.Context;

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
}
