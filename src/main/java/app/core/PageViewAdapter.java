/*
 * Pager adapter in which each page object is the View itself: the subclass creates it and this
 * class adds it to the container. The adapter tracks the primary page so that only that page is
 * VISIBLE while the other pages stay INVISIBLE. It forgets the primary page when that page is
 * destroyed.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * PagerAdapter whose pages are plain views; only the primary page is visible.
 */
public abstract class PageViewAdapter extends PagerAdapter {

    private View primaryView;

    /**
     * Return the View for a page view corresponding to the given position.
     */
    public abstract View createPageView(int position, ViewGroup parent);

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        View primaryView = (View) object;
        if (primaryView != this.primaryView) {
            if (this.primaryView != null)
                this.primaryView.setVisibility(View.INVISIBLE);

            if (primaryView != null)
                primaryView.setVisibility(View.VISIBLE);

            this.primaryView = primaryView;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = createPageView(position, container);
        // A new page starts invisible unless it is already primary; setPrimaryItem later reveals
        // the current page.
        if ((pageView != primaryView))
            pageView.setVisibility(View.INVISIBLE);

        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger2.debug("remove page %d", position);
        // Clearing the reference makes a later setPrimaryItem treat a re-created page as a change.
        if (this.primaryView == object)
            this.primaryView = null;

        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
