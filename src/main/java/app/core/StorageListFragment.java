package app.core;

import android.content.Context;

/**
 * The file browser of the main screen: the folders and files of a storage, one folder at a time.
 */
public class StorageListFragment extends BaseFragment {

    public StorageListFragment(Context context, FileComparator comparator, FileListListener listener) {
        super(context, comparator, listener);
    }

    /** The folder's listing under the analyzer's cards of the folder. */
    @Override
    protected int getLayoutId() {
        return com.pelsarel.files.manager.R.layout.file_list_cards;
    }

    @Override
    protected void onCreateViews() {
        super.onCreateViews();
        showPathCards();
    }
}
