package app.core;

import android.view.MotionEvent;

/**
 * Turns a touch on the scroller into scroll progress, from 0 (top) to 1 (bottom).
 */
public interface ProgressCalculator {
    float calculateScrollProgress(MotionEvent event);
}
