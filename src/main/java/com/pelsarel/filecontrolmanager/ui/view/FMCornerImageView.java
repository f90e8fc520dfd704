package com.pelsarel.filecontrolmanager.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The icon of a list or menu row; a disabled row shows it see-through.
 */
public class FMCornerImageView extends AppCompatImageView {

    public FMCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTranslucent(boolean translucent) {
        setAlpha(translucent ? 0.4f : 1f);
    }
}
