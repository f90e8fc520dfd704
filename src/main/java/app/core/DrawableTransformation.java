package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Runs a bitmap transformation on a drawable: it converts the drawable to a bitmap, transforms
 * that, and wraps the result back as a drawable. Equality, hash and cache key depend only on the
 * wrapped transformation, never on isRequired.
 */
public class DrawableTransformation implements ResourceTransformation<Drawable> {
    private final ResourceTransformation<Bitmap> transformation;
    private final boolean isRequired;

    public DrawableTransformation(ResourceTransformation<Bitmap> transformation, boolean isRequired) {
        this.transformation = transformation;
        this.isRequired = isRequired;
    }

    @SuppressWarnings("unchecked")
    private Resource2<Drawable> toDrawableResource(Context context, Resource2<Bitmap> bitmapResource) {
        return (Resource2<Drawable>) (Resource2) DrawableResourceWrapper.create(context.getResources(), bitmapResource);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        this.transformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    @NonNull
    public Resource2<Drawable> transform(@NonNull Context context, @NonNull Resource2<Drawable> resource, int i, int i2) {
        BitmapReusePool bitmapPool = com.bumptech.glide.Glide.c(context).f();
        Drawable drawable = resource.get();
        Resource2<Bitmap> bitmapResource = DrawableBitmapConverter.convert(bitmapPool, drawable, i, i2);
        // If the drawable cannot become a bitmap, the input is returned unchanged, unless the
        // conversion is required, in which case this throws.
        if (bitmapResource == null) {
            if (!this.isRequired) {
                return resource;
            }
            throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
        }
        Resource2<Bitmap> transformed = this.transformation.transform(context, bitmapResource, i, i2);
        // If the same bitmap resource comes back, nothing changed. The temporary bitmap is
        // recycled and the original drawable is returned instead of a new wrapper.
        if (transformed.equals(bitmapResource)) {
            transformed.recycle();
            return resource;
        }
        return toDrawableResource(context, transformed);
    }

    @SuppressWarnings("unchecked")
    public ResourceTransformation<BitmapDrawable> asBitmapDrawable() {
        // An unchecked cast that returns this same instance under the narrower type.
        return (ResourceTransformation<BitmapDrawable>) (ResourceTransformation) this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DrawableTransformation) {
            return this.transformation.equals(((DrawableTransformation) obj).transformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.transformation.hashCode();
    }
}
