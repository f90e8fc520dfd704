package com.pelsarel.filecontrolmanager.ui.widget.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A checkbox drawn in the colours of the app's theme.
 */
public class ThemeAppCompatCheckBox extends AppCompatCheckBox {

    public ThemeAppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
