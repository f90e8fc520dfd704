/*
 * Adapts a Bitmap transformation to Glide Drawable resources. transform converts the drawable to a
 * pooled bitmap, applies the wrapped transformation, and wraps the result back as a lazy
 * BitmapDrawable resource. The disk cache key, equality and hash code all come from the wrapped
 * transformation, so two adapters around equal transformations share cache entries.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public class DrawableTransformation implements Transformation<Drawable> {
    private final Transformation<Bitmap> transformation;
    /**
     * When false, a drawable that cannot become a bitmap passes through unchanged instead of
     * raising an error.
     */
    private final boolean isRequired;

    public DrawableTransformation(Transformation<Bitmap> transformation, boolean isRequired) {
        this.transformation = transformation;
        this.isRequired = isRequired;
    }

    @SuppressWarnings("unchecked")
    private Resource<Drawable> toDrawableResource(Context context, Resource<Bitmap> bitmapResource) {
        // The double cast lets the BitmapDrawable resource from LazyBitmapDrawableResource stand
        // in as a Drawable resource.
        return (Resource<Drawable>) (Resource) LazyBitmapDrawableResource.obtain(context.getResources(), bitmapResource);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        this.transformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    @NonNull
    public Resource<Drawable> transform(@NonNull Context context, @NonNull Resource<Drawable> resource, int i, int i2) {
        BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        Drawable drawable = resource.get();
        // i and i2 are the requested width and height, and both the conversion and the wrapped
        // transformation receive them.
        Resource<Bitmap> bitmapResource = DrawableBitmapConverter.convert(bitmapPool, drawable, i, i2);
        if (bitmapResource == null) {
            if (!this.isRequired) {
                return resource;
            }
            throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
        }
        Resource<Bitmap> transformed = this.transformation.transform(context, bitmapResource, i, i2);
        // An unchanged result means the converted bitmap was only an intermediate copy, so it is
        // recycled and the original drawable resource is returned.
        if (transformed.equals(bitmapResource)) {
            transformed.recycle();
            return resource;
        }
        return toDrawableResource(context, transformed);
    }

    @SuppressWarnings("unchecked")
    public Transformation<BitmapDrawable> asBitmapDrawable() {
        // Reuses this instance under the narrower type. transform only uses the Drawable API, so
        // BitmapDrawable input works.
        return (Transformation<BitmapDrawable>) (Transformation) this;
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
