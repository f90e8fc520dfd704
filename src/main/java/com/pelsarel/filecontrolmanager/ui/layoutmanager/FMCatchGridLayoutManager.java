/*
 * A GridLayoutManager that catches IndexOutOfBoundsException from vertical scrolling and child
 * layout, and any exception from getPosition. The caught exception is printed and does not reach
 * RecyclerView. Each override only calls the superclass inside a try block.
 */
package com.pelsarel.filecontrolmanager.ui.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FMCatchGridLayoutManager extends GridLayoutManager {

    public FMCatchGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public int scrollVerticallyBy(int i, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // On failure it reports zero pixels scrolled, so RecyclerView treats this scroll step as
        // moving nothing.
        try {
            return super.scrollVerticallyBy(i, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getPosition(@NonNull View view) {
        try {
            return super.getPosition(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure yields position 0, the same value the first adapter item has.
        return 0;
    }
}
