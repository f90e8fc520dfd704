package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/**
 * Turns a drawable into a bitmap resource for DrawableTransformation (Glide's own converter is not
 * public). A BitmapDrawable's bitmap is handed out without being recycled later; other drawables
 * are drawn into a bitmap from the pool. Animated drawables and drawables of no size give null.
 */
final class DrawableBitmapConverter {
  private DrawableBitmapConverter() {}

  @Nullable
  static Resource<Bitmap> convert(BitmapPool bitmapPool, Drawable drawable, int width, int height) {
    drawable = drawable.getCurrent();
    if (drawable instanceof BitmapDrawable) {
      return BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), new BitmapPoolAdapter() {
        @Override
        public void put(Bitmap bitmap) {
          // The drawable still owns the bitmap.
        }
      });
    }
    int w = width == Target.SIZE_ORIGINAL ? drawable.getIntrinsicWidth() : width;
    int h = height == Target.SIZE_ORIGINAL ? drawable.getIntrinsicHeight() : height;
    if (drawable instanceof Animatable || w <= 0 || h <= 0) {
      return null;
    }
    Bitmap bitmap = bitmapPool.get(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, w, h);
    drawable.draw(canvas);
    canvas.setBitmap(null);
    return BitmapResource.obtain(bitmap, bitmapPool);
  }
}
