package com.pelsarel.filecontrolmanager.ui.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.core.DragController;

/**
 * A grid cell that can be dragged; it knows the controller of its drag.
 */
public class DragGrid extends FrameLayout {
    private DragController dragController;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }
}
