/*
 * Shows thumbnails from a FileCollection in a RecyclerView and marks one selected position with a
 * border. Each bind passes a load to ThreadRunner.run; loadBitmap takes the item's thumbnail,
 * rotates it by the item's orientation or falls back to a drawable, and postBitmap queues the
 * result on the image view. The bitmap is shown only if the holder still holds that position.
 * Selection changes notify the old and new positions with a shared payload object, so the partial
 * bind swaps only the border drawable. Bitmaps are shown only after a LinearLayoutManager has been
 * captured on attach.
 */
package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private final FileCollection source;
    private final ItemClickListener clickListener;
    private LinearLayoutManager layoutManager;
    /**
     * Starts at 0, so the first item is drawn selected before setSelectedPosition is ever called.
     */
    private int selectedPosition = 0;
    /**
     * A selection-only update is recognised by this exact instance, since Object.equals compares
     * identity.
     */
    private final Object selectionPayload = new Object();

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final View borderView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.res);
            borderView = view.findViewById(R.id.border);
        }

        static ImageView getImageView(ImageViewHolder holder) {
            return holder.imageView;
        }

        /**
         * Drops the bitmap when the hosting activity is destroyed or finishing, or when no
         * LinearLayoutManager was captured.
         */
        private void showBitmapIfVisible(LinearLayoutManager layoutManager, int position, Bitmap bitmap) {
            // Check the state of the activity.
            if (imageView.getContext() instanceof Activity) {
                if (((Activity) imageView.getContext()).isDestroyed() ||
                        ((Activity) imageView.getContext()).isFinishing()) {
                    return;
                }
            }

            if (layoutManager == null) {
                return;
            }

            // Display the image only if this holder still shows the loaded position.
            if (getAdapterPosition() == position) {
                // Example: a holder bound to position 3 is rebound to 7 before the load for 3
                // arrives; getAdapterPosition then returns 7, so the late bitmap is ignored.
                imageView.setImageBitmap(bitmap);
            }
        }

        public void setSelectedState(boolean selected) {
            if (selected) {
                borderView.setBackground(ContextCompat.getDrawable(borderView.getContext(), R.drawable.wd));
            } else {
                borderView.setBackground(ContextCompat.getDrawable(borderView.getContext(), R.drawable.we));
            }
        }

        public void postBitmap(Bitmap bitmap, final int position, final LinearLayoutManager layoutManager) {
            // post runs the check on the view's UI thread, so the caller may run on any thread.
            imageView.post(() -> ImageViewHolder.this.showBitmapIfVisible(layoutManager, position, bitmap));
        }
    }

    public ImageAdapter(FileCollection source, ItemClickListener clickListener) {
        this.source = source;
        this.clickListener = clickListener;
    }

    /**
     * Never returns null: a missing item or thumbnail yields the decoded fallback drawable.
     */
    @NonNull
    private Bitmap loadBitmap(final int position) {
        Bitmap bitmap = null;
        final MediaItem2 item = source.getItem(position);
        if (item != null) {
            bitmap = item.getThumbnail();
            // The orientation is the rotation in degrees, and 0 means no rotation.
            int rotation = item.getOrientation();
            if (bitmap != null && rotation != 0) {
                // Rotate the bitmap by the item's rotation.
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // Example: a rotation of 90 turns a 200x100 thumbnail into a 100x200 copy, with
                // filtering turned on.
                Bitmap newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = newBm;
            }
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(FMApplication.getInstance().getResources(), R.drawable.ic_outer_image_unknown);
        }
        return bitmap;
    }

    private void loadImage(final ImageViewHolder viewHolder, final int position) {
        final Bitmap loadedBitmap = loadBitmap(position);
        // The layout manager is read when the load finishes; if it is still null, the bitmap is
        // not shown.
        viewHolder.postBitmap(loadedBitmap, position, layoutManager);
    }

    private void onItemClicked(final ImageViewHolder viewHolder, final View view) {
        // Uses the holder's current adapter position, which reflects changes made since binding.
        clickListener.onItemClick(viewHolder.getAdapterPosition());
    }

    /**
     * If position equals the current selection, the same item is notified twice and stays
     * selected.
     */
    public void setSelectedPosition(int position) {
        // Deselect the old item.
        notifyItemChanged(selectedPosition, selectionPayload);
        selectedPosition = position;
        // Select the new item.
        notifyItemChanged(position, selectionPayload);
    }

    @Override
    public int getItemCount() {
        return source.getCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Other layout managers leave the field null, so no thumbnail is ever shown.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
    }

    public Object getSelectionPayload() {
        return selectionPayload;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder viewHolder, final int position) {
        // Earlier loads for a recycled holder keep running; the position check in
        // showBitmapIfVisible discards them.
        ThreadRunner.run(() -> loadImage(viewHolder, position));
        ImageViewHolder.getImageView(viewHolder).setOnClickListener(view -> onItemClicked(viewHolder, view));
        // Compares against the current adapter position rather than the bound one.
        viewHolder.setSelectedState(selectedPosition == viewHolder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked; anything else goes to super, which does a full bind.
        if (payloads.size() > 0 && selectionPayload.equals(payloads.get(0))) {
            holder.setSelectedState(selectedPosition == holder.getAdapterPosition());
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kk, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull ImageViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the old thumbnail so a reused holder stays blank until its new load arrives.
        ImageViewHolder.getImageView(holder).setImageBitmap(null);
    }
}
