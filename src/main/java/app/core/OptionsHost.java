package app.core;

import android.view.View;

/**
 * A screen whose pop-up menus make room for its bars: OverlayPopup lifts its bottom menu above the
 * bottom toolbar, ViewSortPopup moves below the host's target.
 */
public interface OptionsHost {
    View getBottomToolbar();

    Object getTarget();
}
