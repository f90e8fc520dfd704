package com.pelsarel.filecontrolmanager.ui.drag;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.pelsarel.filecontrolmanager.MainActivity;

import app.core.FileItem2;
import app.core.TabController;

/**
 * One cell of the window grid: it shows the picture of the tab at its position.
 */
public class DragWindowView extends DragGrid {
    private int position;
    private MainActivity activity;

    public DragWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    /** Shows the tab's picture again. */
    public void refresh() {
        TabController tabs = activity.getTabController();
        if (position < tabs.getTabCount()) {
            FileItem2 tab = tabs.getTab(position);
            setBackground(tab.getSnapshot() == null ? null : new BitmapDrawable(getResources(), tab.getSnapshot()));
        }
    }
}
