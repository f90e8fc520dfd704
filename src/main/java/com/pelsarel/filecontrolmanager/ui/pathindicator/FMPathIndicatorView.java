package com.pelsarel.filecontrolmanager.ui.pathindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The path bar: one tappable segment per folder of the shown path, separated by arrows. A tap on a
 * segment reports its position and the number of segments to the click listener.
 */
public class FMPathIndicatorView extends LinearLayout {

    public interface OnAddressBarClickListener {
        void onAddressBarClick(View view, int position, int numPaths);
    }

    public interface OnAddressBarLongClickListener {
        void onAddressBarLongClick(View view, int position, int numPaths);
    }

    private PathIndicatorResources.DrawableRes drawableRes = new PathIndicatorResources.DrawableRes();
    private OnAddressBarClickListener clickListener;
    private OnAddressBarLongClickListener longClickListener;
    private String[] paths = new String[0];
    private String currentPath;
    private boolean broadMode;
    private boolean narrowMode;
    private boolean loading;
    private boolean screenSwitching;

    public FMPathIndicatorView(Context context) {
        this(context, null);
    }

    public FMPathIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        drawableRes.primaryColor = 0xff000000;
        drawableRes.secondaryColor = 0xff808080;
        drawableRes.separatorColor = 0xff808080;
    }

    public void setDrawableRes(PathIndicatorResources.DrawableRes res) {
        drawableRes = res;
        if (res.useCustomBackground) {
            setBackgroundColor(res.backgroundColor);
        }
        rebuild();
    }

    public void setOnAddressBarClickListener(OnAddressBarClickListener listener) {
        clickListener = listener;
    }

    public void setOnAddressBarLongClickListener(OnAddressBarLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * The full path of the folder shown, kept for the screens that ask the bar for it.
     */
    public void setCurrentPath(String path) {
        currentPath = path;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setDisplayPaths(String... names) {
        paths = names != null ? names : new String[0];
        rebuild();
    }

    public String[] getDisplayPaths() {
        return paths;
    }

    /**
     * While the pages are swiped the bar shows the segments of the page the swipe leads to once it
     * is more than half way (offset from -1 to 1).
     */
    public void switchPaths(List<String> from, List<String> to, float offset) {
        List<String> shown = Math.abs(offset) > 0.5f ? to : from;
        if (shown != null) {
            setDisplayPaths(shown.toArray(new String[0]));
        }
    }

    public void setIsBroadMode(boolean broad) {
        broadMode = broad;
        rebuild();
    }

    public void setIsNarrowMode(boolean narrow) {
        narrowMode = narrow;
        rebuild();
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
        setAlpha(loading ? 0.5f : 1f);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setIsScreenSwitching(boolean switching) {
        screenSwitching = switching;
    }

    public boolean isSwitching() {
        return screenSwitching;
    }

    private void rebuild() {
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                narrowMode ? 4 : broadMode ? 10 : 6, getResources().getDisplayMetrics());
        for (int i = 0; i < paths.length; i++) {
            if (i > 0) {
                addView(separator());
            }
            TextView segment = new TextView(getContext());
            segment.setText(paths[i]);
            segment.setSingleLine(true);
            segment.setPadding(padding, padding, padding, padding);
            segment.setTextColor(i == paths.length - 1 ? drawableRes.primaryColor : drawableRes.secondaryColor);
            final int position = i;
            segment.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onAddressBarClick(v, position, paths.length);
                }
            });
            segment.setOnLongClickListener(v -> {
                if (longClickListener == null) {
                    return false;
                }
                longClickListener.onAddressBarLongClick(v, position, paths.length);
                return true;
            });
            addView(segment);
        }
    }

    private View separator() {
        if (drawableRes.separatorDrawable != null) {
            ImageView arrow = new ImageView(getContext());
            arrow.setImageDrawable(drawableRes.separatorDrawable);
            return arrow;
        }
        TextView arrow = new TextView(getContext());
        arrow.setText(">");
        arrow.setTextColor(drawableRes.separatorColor);
        return arrow;
    }
}
