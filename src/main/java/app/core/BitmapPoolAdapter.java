/*
 * Stands in for Glide's bitmap pool without storing anything: every request allocates a new bitmap
 * and every returned bitmap is freed at once.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * A simple adapter class that does not pool {@link Bitmap}s but recycles them.
 */
public class BitmapPoolAdapter implements BitmapPool {
  @Override
  public long getMaxSize() {
    return 0;
  }

  @Override
  public void setSizeMultiplier(float sizeMultiplier) {
  }

  @Override
  public void clearMemory() {

  }

  @Override
  public void trimMemory(int level) {

  }

  @Override
  public void put(Bitmap bitmap) {
    // Recycling frees the pixels now, so the caller must not use the bitmap after put.
    bitmap.recycle();
  }

  @NonNull
  @Override
  public Bitmap get(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }

  @NonNull
  @Override
  public Bitmap getDirty(int width, int height, Bitmap.Config config) {
    // A newly created bitmap is already blank, so the dirty variant needs no extra step.
    return get(width, height, config);
  }
}
