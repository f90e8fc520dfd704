package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.pelsarel.files.manager.R;

/**
 * App-wide theme state, set up once by FMApplication.init.
 */
public class ThemeHelper {
    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    static boolean showThumbnails;

    /**
     * Whether lists show thumbnails (the setting under FMSettingActivity.isShowThumbnails).
     */
    public static void setShowThumbnails(boolean show) {
        showThumbnails = show;
    }

    /**
     * The icon of a file that has none of its own.
     */
    public static int getDefaultIconRes() {
        return R.drawable.ic_default_file;
    }

    /**
     * The folder icon.
     */
    public static int getFolderIconRes() {
        return R.drawable.ic_outer_folder;
    }

    /**
     * The icon of a file by its kind: a folder, an image, a video, an audio file, an archive, or
     * the default icon.
     */
    public static int getIconRes(FileItem item) {
        if (item.getFileKind() != null && item.getFileKind().isDirectory()) {
            return getFolderIconRes();
        }
        switch (Checksums.kindOf(item.getName())) {
            case Checksums.IMAGE:
                return R.drawable.ic_outer_image;
            case Checksums.VIDEO:
                return R.drawable.ic_outer_video;
            case Checksums.AUDIO:
                return R.drawable.ic_outer_audio;
            case Checksums.ARCHIVE:
                return R.drawable.ic_outer_archive;
            default:
                return getDefaultIconRes();
        }
    }

    /**
     * Whether a file's row shows a preview of it (an image, a video's frame, an audio file's
     * cover; only while lists show thumbnails) or an app's own icon, rather than its kind's icon.
     */
    public static boolean hasPreview(FileItem item) {
        if (item instanceof AppItem) {
            return true;
        }
        if (!showThumbnails || (item.getFileKind() != null && item.getFileKind().isDirectory())) {
            return false;
        }
        return Checksums.isMediaFile(item);
    }

    /**
     * The theme's icon for an icon key (a ServerType key, or a file kind of Checksums as text), or
     * null when the theme has none for it.
     */
    public static Drawable getIconDrawable(String key) {
        if (ServerType.FOLDER.getKey().equals(key)) {
            return ContextCompat.getDrawable(appContext, getFolderIconRes());
        }
        return null;
    }

    public static boolean isDarkMode() {
        return !DeviceUtils.isLightMode(appContext);
    }
}
