package app.core;

import android.content.Context;

/**
 * A page of one category (music, apps): on a configuration change the toolbar only shows its menu
 * again, as for the storage list.
 */
public abstract class CategoryFragment extends BaseFragment {
    public CategoryFragment(Context context, FileComparator comparator, FileListListener listener) {
        super(context, comparator, listener);
    }

    public CategoryFragment(Context context, FileProvider provider, FileListListener listener) {
        super(context, provider, listener);
    }
}
