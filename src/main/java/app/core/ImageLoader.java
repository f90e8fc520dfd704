package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.RequestBuilder;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbFile;
import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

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
     * Shows the icon; a preview still on its way to the view is dropped.
     */
    public static void loadIcon(int iconRes, ImageView view, FileItem item) {
        Glide.with(view).clear(view);
        displayResource(iconRes, view);
    }

    /**
     * Shows [defaultIcon] until the preview of the file at [path] is read: an audio file's cover,
     * else the image or a video's frame through Glide (an ADB file through its descriptor, an app
     * by its icon, a content file by its URI). With [crop] the preview fills the view.
     */
    public static void loadPreview(String path, ImageView view, FileItem item, int defaultIcon, boolean crop) {
        if (Checksums.isAudio(Checksums.kindOf(item.getName()))) {
            Glide.with(view).clear(view);
            display(new AudioCoverFetcher(new File(path)), view, defaultIcon);
            return;
        }
        view.setTag(null);
        RequestBuilder<Drawable> request = Glide.with(view)
                .load(item instanceof AppItem ? ((AppItem) item).getApplicationInfo() : item instanceof AdbFile ? item
                        : item instanceof UriBacked ? ((UriBacked) item).getURI() : path)
                .placeholder(defaultIcon)
                .error(defaultIcon);
        (crop ? request.centerCrop() : request).into(view);
    }

    /**
     * Drops the picture still on its way to [view], so a view reused for another item keeps
     * what it is given next.
     */
    public static void cancel(ImageView view) {
        view.setTag(null);
    }

    /**
     * As loadPreview, with the icon of the file's type until the picture is read.
     */
    public static void loadThumbnail(String path, ImageView view, FileItem item, int fileType, boolean crop) {
        loadPreview(path, view, item, ThemeHelper.getIconRes(item), crop);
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
