/*
 * A LinearLayoutManager that turns IndexOutOfBoundsException from layout and from focus search
 * into a printed stack trace instead of a thrown exception. It also switches off predictive item
 * animations. Both constructors only forward to the superclass.
 */
package com.pelsarel.filecontrolmanager.ui.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FMCatchLinearLayoutManager extends LinearLayoutManager {

    public FMCatchLinearLayoutManager(Context context) {
        super(context);
    }

    public FMCatchLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onFocusSearchFailed(View view, int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.onFocusSearchFailed(view, i, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Null tells RecyclerView that no view was found to take focus, which is also the result
        // when focus search fails.
        return null;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView animate item changes without the extra pre-layout
        // pass that predictive animations need.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

}
