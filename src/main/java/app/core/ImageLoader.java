package app.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Icons, thumbnails and covers of the lists.
 */
public final class ImageLoader {
    private static final ExecutorService COVER_LOADER = Executors.newSingleThreadExecutor();

    private ImageLoader() {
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
}
