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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay != null) {
            overlay.setBounds(0, 0, getWidth(), getHeight());
            overlay.draw(canvas);
        }
    }
}
