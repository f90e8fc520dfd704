package com.pelsarel.filecontrolmanager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling panel that MenuScrollView fills with menu entries.
 */
public class FMBaseScrollView extends ScrollView {
    public FMBaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
