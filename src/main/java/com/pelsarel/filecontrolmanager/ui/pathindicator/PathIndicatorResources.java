package com.pelsarel.filecontrolmanager.ui.pathindicator;

import android.graphics.drawable.Drawable;

/**
 * The look of the path bar's segments.
 */
public final class PathIndicatorResources {
    private PathIndicatorResources() {
    }

    /**
     * primaryColor is the current (last) segment's text, secondaryColor the other segments';
     * separatorDrawable stands between two segments, tinted separatorColor when it is null. With
     * useCustomBackground the bar is filled with backgroundColor.
     */
    public static class DrawableRes {
        public int primaryColor;
        public int secondaryColor;
        public int separatorColor;
        public boolean useCustomBackground;
        public int backgroundColor;
        public Drawable separatorDrawable;
    }
}
