/*
 * Runnable posted by ThumbnailLoader to its handler once the thumbnail and image info are loaded.
 * It shows the bitmap and replaces the size placeholder, which stays empty when negative. It then
 * fills the remaining rows through PhotoActions.showDetails.
 */
package app.core;

import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

class ThumbnailApplier implements Runnable {

    final ThumbnailLoader loader;
    final Bitmap bitmap;

    ThumbnailApplier(ThumbnailLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        loader.thumbnailView.setImageBitmap(bitmap);

        long bytes = loader.imageItem.getSize();
        String size = bytes < 0 ? "" : Formatter.formatFileSize(loader.activity, bytes);

        TextView sizeView = loader.root.findViewById(R.id.details_file_size_value);
        sizeView.setText(size);

        PhotoActions.showDetails(loader.root, loader.imageItem, loader.activity);
    }
}
