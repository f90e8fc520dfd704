package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission checks of the storage prompt: all-files access from Android 11 (API 30), the storage
 * runtime permissions before.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 30) {
            return new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return StoragePermission.isGranted(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the system would still show its request for one of the permissions. */
    public static boolean canRequestAgain(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the app's settings page, where the user grants what was refused, can be opened. */
    public static boolean canOpenSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean allGranted(int[] results) {
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return results.length > 0;
    }

    /** Hidden files are read with the storage access itself. */
    public static boolean isHiddenAccessGranted(Context context) {
        return hasPermissions(context, getStoragePermissions());
    }

    /** Thumbnails are read from the files with the storage access itself. */
    public static boolean isThumbnailAccessGranted(Context context) {
        return hasPermissions(context, getStoragePermissions());
    }
}
