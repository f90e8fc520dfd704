package app.core;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for src/main/java/app/core/StorageAccessHelper.java, which the start branch brings
 * into the build (it waits for FMApplication's parts). TaskRunnable asks it for SAF access to a
 * protected tree (task type 9). As the real file does for a context that is not an
 * AccessActivity, it reports the result at once (true from Android 7 on). Delete this file when
 * StorageAccessHelper comes into the build.
 */
public class StorageAccessHelper {
    public static StorageAccessHelper createInstance(Context context, String name, String path, String packageName, int storageType) {
        return new StorageAccessHelper();
    }

    public void requestAccess(AccessCallback callback) {
        callback.onComplete(android.os.Build.VERSION.SDK_INT >= 24);
    }

    public interface AccessCallback {
        void onUriSelected(Uri uri, boolean fromAuto);

        void onComplete(boolean fromAuto);
    }
}
