package com.pelsarel.filecontrolmanager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller that holds a path bar.
 */
public class FMCustomHorizontalScrollView extends HorizontalScrollView {

    public FMCustomHorizontalScrollView(Context context) {
        super(context);
    }

    public FMCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
