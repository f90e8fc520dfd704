package app.core;

import android.os.Build;
import android.view.WindowManager;

/** The window's display-cutout mode (API 28). */
public final class CutoutCompat {
    private CutoutCompat() {
    }

    public static void setCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        if (Build.VERSION.SDK_INT >= 28) {
            attributes.layoutInDisplayCutoutMode = mode;
        }
    }
}
