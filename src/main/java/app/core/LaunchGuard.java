package app.core;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

/**
 * Whether the app may start its services: not before the user has unlocked the device, when
 * credential-protected storage (its settings and files) cannot be read.
 */
public final class LaunchGuard {
    private LaunchGuard() {
    }

    public static boolean isAllowed(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager == null || userManager.isUserUnlocked();
    }
}
