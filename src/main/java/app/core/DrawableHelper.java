package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

/**
 * Bitmaps for small views and notifications.
 */
public final class DrawableHelper {

    private DrawableHelper() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The picture of a file scaled down to about [size] pixels: an image file itself, or the
     * cover stored in an audio file. Null when it holds none.
     */
    public static Bitmap loadBitmap(String path, int size) throws Exception {
        byte[] data = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            data = retriever.getEmbeddedPicture();
        } catch (RuntimeException e) {
            // not a media file: decoded as an image below
        } finally {
            retriever.release();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, data, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, data, options);
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
                : BitmapFactory.decodeFile(path, options);
    }

    /** A copy of the drawable tinted with the colour, leaving other users of it as they are. */
    public static android.graphics.drawable.Drawable tint(android.graphics.drawable.Drawable drawable, int color) {
        return BitmapUtils.tint(drawable, color);
    }
}
