package app.core;

import com.bumptech.glide.Glide;
import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * Icons, thumbnails and covers of the lists, loaded through Glide on the app context.
 */
public final class ImageLoader {
    private static volatile boolean initialized;

    private ImageLoader() {
    }

    public static void init() {
        initialized = true;
    }

    /**
     * Memory may be trimmed only once the loader is set up.
     */
    public static boolean canTrimMemory() {
        return initialized;
    }

    public static void clearMemory() {
        if (initialized) {
            Glide.get(FMApplication.getInstance()).clearMemory();
        }
    }
}
