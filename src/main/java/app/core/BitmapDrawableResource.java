package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.util.Preconditions;

/**
 * A resource class that wraps an {@link android.graphics.drawable.BitmapDrawable} so that
 * {@link #initialize()} and {@link #recycle()} calls are delegated to the wrapped resource.
 */
public final class BitmapDrawableResource implements Resource<BitmapDrawable>, Initializable {
	private final Resources resources;
	private final Resource<Bitmap> bitmapResource;

	/**
	 * Returns a new {@link BitmapDrawableResource} wrapping the given resource if the given Bitmap is
	 * not null and null otherwise.
	 *
	 * @param resources      The resources to create the drawable with.
	 * @param bitmapResource A resource wrapping a {@link Bitmap}.
	 */
	@Nullable
	public static Resource<BitmapDrawable> create(@NonNull Resources resources,
			@Nullable Resource<Bitmap> bitmapResource) {
		if (bitmapResource == null) {
			return null;
		}
		return new BitmapDrawableResource(resources, bitmapResource);
	}

	private BitmapDrawableResource(@NonNull Resources resources,
			@NonNull Resource<Bitmap> bitmapResource) {
		// Both arguments are checked here, so the public factory's null return is the only null
		// path.
		this.resources = Preconditions.checkNotNull(resources);
		this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
	}

	@Override
	public void initialize() {
		// Forwarded only when the wrapped resource supports initialization. Otherwise this does
		// nothing.
		if (bitmapResource instanceof Initializable) {
			((Initializable) bitmapResource).initialize();
		}
	}

	@NonNull
	@Override
	public BitmapDrawable get() {
		// Each call builds a new BitmapDrawable around whatever the wrapped resource returns.
		return new BitmapDrawable(resources, bitmapResource.get());
	}

	@NonNull
	@Override
	public Class<BitmapDrawable> getResourceClass() {
		return BitmapDrawable.class;
	}

	@Override
	public int getSize() {
		// Size and recycling both belong to the wrapped bitmap resource. Recycling here recycles
		// it for every drawable made by get.
		return bitmapResource.getSize();
	}

	@Override
	public void recycle() {
		bitmapResource.recycle();
	}
}
