package app.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Icons, thumbnails and covers of the lists, loaded through Glide on the app context.
 */
public final class ImageLoader {
    private static volatile boolean initialized;
    private static final ExecutorService COVER_LOADER = Executors.newSingleThreadExecutor();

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

    /**
     * The preset icon of a file: a folder's or a file's.
     */
    public static void loadIcon(FileItem file, ImageView view) {
        boolean folder = file.getFileKind() != null && file.getFileKind().isDirectory();
        displayResource(folder ? R.drawable.ic_folder : ThemeHelper.getDefaultIconRes(), view);
    }

    public static void displayResource(int resId, ImageView view) {
        view.setTag(null);
        view.setImageResource(resId);
    }

    /**
     * Shows [placeholder] at once and the audio file's cover once it is read; a view given
     * another picture meanwhile keeps that one.
     */
    public static void display(AudioCoverFetcher cover, ImageView view, int placeholder) {
        view.setTag(cover.getPath());
        view.setImageResource(placeholder);
        int size = Math.max(view.getWidth(), DrawableHelper.dpToPx(view.getContext(), 64));
        COVER_LOADER.execute(() -> {
            Bitmap bitmap = cover.loadCover(size);
            if (bitmap != null) {
                view.post(() -> {
                    if (cover.getPath().equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Drops the picture still on its way to [view], so a view reused for another item keeps
     * what it is given next.
     */
    public static void cancel(ImageView view) {
        view.setTag(null);
    }
}
