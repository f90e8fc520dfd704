package app.core;

import android.content.Context;
import android.widget.Toast;

import com.pelsarel.filecontrolmanager.FMApplication;

public class ToastUtils {
    public static void toast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastRes(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        toastRes(FMApplication.getInstance(), resId);
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
