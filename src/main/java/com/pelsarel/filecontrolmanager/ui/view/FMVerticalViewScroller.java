/*
 * Places a vertical fast-scroll handle for FMBaseScroller, supplying its layout and a pair of
 * calculators built from one ScrollRange. The base class gets the progress calculator, and
 * moveHandle uses the position calculator to place the handle. Both calculators come either from
 * the bar's geometry in createScrollCalculators or from explicit bounds in setScrollRange. Until
 * one of these runs, moveHandle returns without moving anything.
 */
package com.pelsarel.filecontrolmanager.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.pelsarel.files.manager.R;

import app.core.DrawableUtils;
import app.core.FMBaseScroller;
import app.core.ProgressCalculator;
import app.core.RangeProgressCalculator;
import app.core.ScrollPositionCalculator;
import app.core.ScrollProgressCalculator;
import app.core.ScrollRange;

public class FMVerticalViewScroller extends FMBaseScroller {
    @Nullable
    private RangeProgressCalculator scrollProgressCalculator;
    @Nullable
    private ScrollPositionCalculator positionCalculator;
    /**
     * The lowest handle Y allowed in dark theme when applyTopInset is set.
     */
    private int topInset = getResources().getDimensionPixelSize(R.dimen.bh);

    public FMVerticalViewScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMVerticalViewScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.ky;
    }

    @Nullable
    @Override
    protected ProgressCalculator getScrollProgressCalculator() {
        return scrollProgressCalculator;
    }

    @Override
    public void moveHandle(float scrollY) {
        if (positionCalculator == null) {
            return;
        }
        // The handle appears on the first non-zero scroll; a zero scroll leaves visibility
        // unchanged.
        if (scrollY != 0 && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Subtracting half the handle height centres the handle on the computed position; position
        // 300 with a 40 px handle gives y 280.
        float y = positionCalculator.getPosition(scrollY) - handle.getHeight() / 2;
        float minY = 0;
        if (DrawableUtils.isDarkTheme() && applyTopInset) {
            minY = topInset;
        }
        // Keeps the handle's top edge from moving above minY.
        if (y <= minY) {
            y = minY;
        }
        handle.setY(y);
    }

    @Override
    protected void createScrollCalculators() {
        // Runs from the bar's top to its bottom minus half the handle; a bar at y 100 that is 500
        // tall, with a 40 px handle, gives 100 to 580.
        ScrollRange scrollRange = new ScrollRange(bar.getY(), bar.getY()
            + bar.getHeight() - handle.getHeight() / 2);
        scrollProgressCalculator = new ScrollProgressCalculator(scrollRange);
        positionCalculator = new ScrollPositionCalculator(scrollRange);
    }

    public void setScrollRange(float min, float max){
        // Both calculators are replaced from the same range, so progress and position stay
        // consistent.
        ScrollRange scrollRange = new ScrollRange(min, max);
        scrollProgressCalculator = new ScrollProgressCalculator(scrollRange);
        positionCalculator = new ScrollPositionCalculator(scrollRange);
    }
}
