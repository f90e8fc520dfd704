/*
 * Reports every ACTION_DOWN to an optional listener before normal dispatch, so the listener sees
 * the start of each touch even when a child goes on to consume it.
 */
package com.pelsarel.filecontrolmanager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FMTouchVideoLayout extends FrameLayout {

    private View.OnTouchListener touchListener;

    public FMTouchVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The listener's return value is ignored, and the event still reaches the children
            // below.
            touchListener.onTouch(this,ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchListener(OnTouchListener listener){
        this.touchListener = listener;
    }
}
