package app.core;

import android.content.Context;

/**
 * Stand-in for src/main/java/app/core/FileAccessBridge.java, left out until ProviderConfig,
 * InfoDialog and the dialogs it opens are there. FMApplication calls init at start; FileActions
 * is the type of BackgroundTask's owner, which the real file starts. Delete this file when
 * FileAccessBridge comes into the build.
 */
public class FileAccessBridge {
    public static void init(Context context) {
    }

    static class FileActions {
    }
}
