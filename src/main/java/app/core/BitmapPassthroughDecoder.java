package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Passes bitmaps through without decoding: every source is accepted, and width and height are
 * ignored.
 */
public final class BitmapPassthroughDecoder implements SourceDecoder<Bitmap, Bitmap> {

  @Override
  public boolean canDecode(@NonNull Bitmap source, @NonNull DecodeOptions options) {
	return true;
  }

  @Override
  public Resource2<Bitmap> decode(@NonNull Bitmap source, int width, int height,
								 @NonNull DecodeOptions options) {
	return new BitmapResource(source);
  }

  private static final class BitmapResource implements Resource2<Bitmap> {
	private final Bitmap bitmap;

	BitmapResource(@NonNull Bitmap bitmap) {
	  this.bitmap = bitmap;
	}

	@NonNull
	@Override
	public Class<Bitmap> getValueClass() {
	  return Bitmap.class;
	}

	@NonNull
	@Override
	public Bitmap get() {
	  return bitmap;
	}

	@Override
	public int getSize() {
	  return QueueFactory.getByteSize(bitmap);
	}

	/**
	 * The wrapper never recycles the bitmap, so whoever supplied it still owns it.
	 */
	@Override
	public void recycle() {
	  // Do nothing.
	}
  }
}
