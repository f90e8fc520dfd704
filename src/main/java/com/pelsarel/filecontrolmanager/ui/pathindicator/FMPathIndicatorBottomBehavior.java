/*
 * A CoordinatorLayout behavior that shows or hides its attached view in response to vertical
 * nested scrolls of a RecyclerView, hiding with GONE rather than INVISIBLE. A scroll toward later
 * items (dy > 0) shows the view. The view is hidden when the list is at its top, which is checked
 * both before each scroll step and when scrolling stops. Nested scrolls from other kinds of
 * targets are accepted but change nothing.
 */
package com.pelsarel.filecontrolmanager.ui.pathindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class FMPathIndicatorBottomBehavior extends CoordinatorLayout.Behavior<View> {

    public FMPathIndicatorBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void show(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }

    }

    private void hide(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Only vertical scrolls are accepted. Returning false means the other nested-scroll
        // callbacks are not delivered for that scroll.
        return ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // canScrollVertically(-1) is false when nothing lies above, meaning the list is at its
            // top.
            if (!recyclerView.canScrollVertically(-1)) {
                hide(child);
            } else if (layoutManager != null) {
                // This second check covers the case where RecyclerView still reports room to
                // scroll up.
                View firstChild = layoutManager.getChildAt(0);
                // With item zero first, a top of -10 or more counts as at the top, which allows up
                // to 10 px of offset.
                if (layoutManager.getPosition(firstChild) == 0 && firstChild.getTop() >= -10) {
                    hide(child);
                }
            }
        }
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            // dy <= 0 is a scroll toward the top or no movement, and it hides the view only once
            // the list cannot go further up. For example, dy = -12 at the top hides it, while dy =
            // -12 mid-list changes nothing.
            if (dy <= 0 && !recyclerView.canScrollVertically(-1)) {
                hide(child);
            } else if (dy > 0) {
                show(child);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // This only passes the scroll on; showing and hiding are decided in onNestedPreScroll and
        // onStopNestedScroll.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

    }
}
