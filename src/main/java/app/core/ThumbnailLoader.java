package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads the thumbnail, size and image info off the main thread. The UI is only touched through the
 * handler via ThumbnailApplier.
 */
class ThumbnailLoader extends Thread {

    final MediaItem2 item;
    final ImageItem imageItem;
    final Handler handler;
    final ImageView thumbnailView;
    final Activity activity;
    final View root;

    ThumbnailLoader(MediaItem2 item, ImageItem imageItem, Handler handler, ImageView thumbnailView, Activity activity, View root) {
        super();

        this.item = item;
        this.imageItem = imageItem;
        this.handler = handler;
        this.thumbnailView = thumbnailView;
        this.activity = activity;
        this.root = root;
    }

    @Override
    public void run() {
        Bitmap thumbnail = item.getThumbnail();
        // Loaded before posting, so ThumbnailApplier reads the loaded size and info.
        imageItem.loadFileSize();
        imageItem.loadImageInfo();

        handler.post(new ThumbnailApplier(this, thumbnail));
    }
}
