/*
 * Glide bitmap transformation that scales a bitmap to fit inside the target size, keeping its
 * aspect ratio, through TransformationUtils.fitCenter.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class FitCenterTransform extends BitmapTransformation {
  private static final byte[] stringId = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);

  @Override
  protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int targetWidth, int targetHeight) {
    return TransformationUtils.fitCenter(pool, toTransform, targetWidth, targetHeight);
  }

  @Override
  public boolean equals(Object o) {
    // Any two instances are equal and share a fixed hash, and the disk cache key is the fixed id
    // bytes, so Glide treats them as one transformation for caching.
    return o instanceof FitCenterTransform;
  }

  @Override
  public int hashCode() {
    return 1572326941;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(stringId);
  }
}
