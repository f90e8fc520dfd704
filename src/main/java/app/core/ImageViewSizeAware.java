/*
 * An image-loader view wrapper for ImageView that sets bitmaps and drawables directly, starts
 * AnimationDrawable animations, and reports the view's scale type. When the measured width or
 * height is 0 or less, for example before layout, it falls back to the ImageView's maximum width
 * or height, read by reflection, so the loader still gets a target size.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.reflect.Field;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.utils.L;

public class ImageViewSizeAware extends ViewAware {
    public ImageViewSizeAware(ImageView imageView) {
        super(imageView);
    }

    @Override // ViewAware
    protected void setImageBitmapInto(Bitmap bitmap, View imageView) {
        ((ImageView) imageView).setImageBitmap(bitmap);
    }

    @Override // ViewAware
    protected void setImageDrawableInto(Drawable drawable, View imageView) {
        ((ImageView) imageView).setImageDrawable(drawable);
        // Animated drawables are started so they play as soon as they are set.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override // ViewAware
    public int getWidth() {
        int width = super.getWidth();
        if (width <= 0) {
            ImageView imageView = (ImageView) this.viewRef.get();
            if (imageView != null) {
                // Yields 0 when no usable maximum is set, so the size stays unknown.
                return readIntField(imageView, "mMaxWidth");
            }
        }
        return width;
    }

    @Override // ViewAware
    public int getHeight() {
        int height = super.getHeight();
        if (height <= 0) {
            ImageView imageView = (ImageView) this.viewRef.get();
            if (imageView != null) {
                return readIntField(imageView, "mMaxHeight");
            }
        }
        return height;
    }

    @Override // ViewAware
    public ImageView getWrappedView() {
        return (ImageView) super.getWrappedView();
    }

    @Override // ViewAware
    public ViewScaleType getScaleType() {
        // The reference can be cleared; in that case the superclass decides the scale type.
        ImageView imageView = (ImageView) this.viewRef.get();
        if (imageView != null) {
            return ViewScaleType.fromImageView(imageView);
        }
        return super.getScaleType();
    }

    // Reads a private int field of ImageView by reflection; 0 when unset or unreadable.
    private static int readIntField(Object instance, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = ((Integer) field.get(instance)).intValue();
            // Non-positive values and Integer.MAX_VALUE are treated as no limit and give 0.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
            // A missing or unreadable field is logged, and 0 is returned.
            L.e(e);
        }
        return value;
    }
}
