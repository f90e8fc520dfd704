package app.core;

import android.content.Context;
import android.widget.Toast;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * The app's toasts: a string resource shown short from the app's context, or a text or string
 * resource shown for the given duration (Toast.LENGTH_SHORT 0, Toast.LENGTH_LONG 1).
 */
public class ToastUtils {
    public static void show(int resId) {
        show(FMApplication.getInstance(), resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
