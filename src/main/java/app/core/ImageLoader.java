package app.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;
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

    /**
     * The picture of an image or video file; a content file goes by its URI. The file icon shows
     * until it is loaded.
     */
    public static void loadThumbnail(String path, ImageView view, FileItem item, int fileType, boolean crop) {
        Object model = item instanceof UriBacked ? ((UriBacked) item).getURI() : path;
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(view).load(model)
                .placeholder(com.pelsarel.files.manager.R.drawable.ic_default_file);
        (crop ? request.centerCrop() : request).into(view);
    }

    /**
     * The icon of a file of the type.
     */
    public static void loadIcon(int fileType, ImageView view, FileItem item) {
        displayResource(com.pelsarel.files.manager.R.drawable.ic_default_file, view);
    }

    /**
     * Shows the placeholder, and for a file its picture once loaded; cacheKey keeps the picture
     * apart from another of the same file.
     */
    public static void load(String key, ImageView view, FileItem item, int placeholder, String cacheKey) {
        view.setImageResource(placeholder);
        if (item.getFileKind() != null && item.getFileKind().isFile()) {
            Glide.with(view).load(new File(item.getPath())).placeholder(placeholder)
                    .signature(new ObjectKey(cacheKey != null ? cacheKey : key)).into(view);
        }
    }

    /** As load with the item's own key; crop fills the view with the picture's middle. */
    public static void load(String key, ImageView view, FileItem item, int placeholder, boolean crop) {
        if (crop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        load(key, view, item, placeholder, (String) null);
    }

    /** As load with the default file icon as the placeholder. */
    public static void load(String key, ImageView view, FileItem item) {
        load(key, view, item, ThemeHelper.getDefaultIconRes(), (String) null);
    }
}
