package com.pelsarel.filecontrolmanager.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The icon of a list or menu row; a disabled row shows it see-through. A tile's picture can carry
 * a second picture laid over it, at a given opacity.
 */
public class FMCornerImageView extends AppCompatImageView {
    private Drawable overlay;
    private Drawable topCornerImage;
    private Drawable leftCornerImage;

    public FMCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTranslucent(boolean translucent) {
        setAlpha(translucent ? 0.4f : 1f);
    }

    public void setOverlay(Drawable drawable, float alpha) {
        overlay = drawable;
        if (overlay != null) {
            overlay.setAlpha((int) (alpha * 255));
        }
        invalidate();
    }

    /** A mark drawn at the top right corner, a third of the view's size; null for none. */
    public void setTopCornerImage(Drawable drawable) {
        topCornerImage = drawable;
    }

    /** A mark drawn at the top left corner, a third of the view's size; null for none. */
    public void setLeftCornerImage(Drawable drawable) {
        leftCornerImage = drawable;
    }

    public Drawable getLeftCornorImage() {
        return leftCornerImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay != null) {
            overlay.setBounds(0, 0, getWidth(), getHeight());
            overlay.draw(canvas);
        }
        int mark = Math.min(getWidth(), getHeight()) / 3;
        if (topCornerImage != null) {
            topCornerImage.setBounds(getWidth() - mark, 0, getWidth(), mark);
            topCornerImage.draw(canvas);
        }
        if (leftCornerImage != null) {
            leftCornerImage.setBounds(0, 0, mark, mark);
            leftCornerImage.draw(canvas);
        }
    }
}
