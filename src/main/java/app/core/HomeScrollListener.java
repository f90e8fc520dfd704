/*
 * Switches the home fragment's auto-load flag off the first time a downward scroll of its list
 * comes to rest; later ones change nothing.
 */
package app.core;

class HomeScrollListener extends HomeFragment.ScrollListenerBase {
    final HomeFragment fragment;

    HomeScrollListener(HomeFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    void onIdle() {
        if (this.fragment.getAutoLoadEnabled()) {
            this.fragment.setAutoLoadEnabled(false);
        }
    }
}
