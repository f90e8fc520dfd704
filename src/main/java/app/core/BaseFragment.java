package app.core;

import android.view.View;

/**
 * The base of the file-list screens.
 */
public abstract class BaseFragment {

    /**
     * A row that stays as it is bound: not focusable and not clickable as a grid item.
     */
    public static class FixedHolder extends SelectableGridView.ItemHolder {
        public FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
