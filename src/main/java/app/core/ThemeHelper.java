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
}
