/*
 * Declares callbacks for scroll start, stop, pause and resume, plus the scroll view's bounds.
 */
package app.core;

import android.graphics.Rect;

public interface ScrollStateListener {
    void onScrollStart();

    void onScrollStop();

    void onScrollPause();

    void onScrollResume();

    Rect getScrollViewRect();
}
