/*
 * Wraps a Bitmap that is already decoded as a Glide resource and changes nothing about it. handles
 * accepts every source. decode ignores the requested width, height and options and returns a
 * resource that holds the same bitmap instance.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.util.Util;

public final class BitmapPassthroughDecoder implements ResourceDecoder<Bitmap, Bitmap> {

  @Override
  public boolean handles(@NonNull Bitmap source, @NonNull Options options) {
	return true;
  }

  @Override
  public Resource<Bitmap> decode(@NonNull Bitmap source, int width, int height,
								 @NonNull Options options) {
	return new BitmapResource(source);
  }

  private static final class BitmapResource implements Resource<Bitmap> {
	private final Bitmap bitmap;

	BitmapResource(@NonNull Bitmap bitmap) {
	  this.bitmap = bitmap;
	}

	@NonNull
	@Override
	public Class<Bitmap> getResourceClass() {
	  return Bitmap.class;
	}

	@NonNull
	@Override
	public Bitmap get() {
	  return bitmap;
	}

	@Override
	public int getSize() {
	  return Util.getBitmapByteSize(bitmap);
	}

	/**
	 * Releasing the resource leaves the bitmap as it is, so it stays usable after Glide lets go of
	 * it.
	 */
	@Override
	public void recycle() {
	  // Do nothing.
	}
  }
}
