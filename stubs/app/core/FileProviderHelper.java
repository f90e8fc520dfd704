package app.core;

import android.content.Context;

/**
 * Stand-in for src/main/java/app/core/FileProviderHelper.java, left out until the provider
 * library's configuration (FileAccess) is there. FMApplication calls init at start. Delete this
 * file when FileProviderHelper comes into the build.
 */
public class FileProviderHelper {
    public static void init(Context context) {
    }
}
