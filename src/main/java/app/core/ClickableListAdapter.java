/*
 * A BaseFragment variant whose item clicks can be redirected. Once enableClick(true) has been
 * called, row clicks go to getItemClickListener() instead of the base handling. In column modes 3,
 * 4 and 5 during selection mode, tapping the check box selects its row and then calls the listener
 * set by setItemClickListener. loadFiles only reattaches the adapter, and openFile clears the
 * selection before opening.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

public class ClickableListAdapter extends BaseFragment {
    private View.OnClickListener itemClickListener;
    /**
     * Stays false until enableClick(true) is called, and nothing here resets it.
     */
    private boolean clickEnabled = false;

    @Override // BaseFragment
    protected void loadFiles(FileItem item, TypeValueMap data) {
        // The item and data are ignored, and the current adapter is simply set on the list again.
        this.recyclerView.setAdapter(this.adapter);
    }

    public ClickableListAdapter(Context context, FileComparator fileComparator, BaseFragment.FileListListener listener) {
        super(context, fileComparator, listener);
    }

    public void setItemClickListener(View.OnClickListener mListener) {
        this.itemClickListener = mListener;
    }

    public void enableClick(boolean enable) {
        // Passing false changes nothing; true also switches on selection mode.
        if (enable) {
            this.clickEnabled = true;
            setSelectionMode(true);
        }
    }

    @Override // BaseFragment
    protected void onItemClick(SelectableGridView.ItemHolder holder, View view, int pos) {
        if (!this.clickEnabled) {
            super.onItemClick(holder, view, pos);
        } else {
            // If no listener is registered, the click is dropped.
            SelectableGridView.OnItemClickListener listener = getItemClickListener();
            if (listener != null) {
                listener.onItemClick(this.recyclerView, holder.itemView, pos);
            }
        }
    }

    @Override // BaseFragment
    protected void openFile(FileItem item, TypeValueMap intent) {
        // The selection is cleared before the base class opens the file.
        clearSelection();
        super.openFile(item, intent);
    }

    @Override // BaseFragment
    protected void bindItemView(SelectableGridView.ItemHolder holder, final int pos) {
        if (this.clickEnabled) {
            // Only these three column modes get the check-box handler; for other modes nothing is
            // bound here.
            if (5 == getColumnMode() || 4 == getColumnMode() || 3 == getColumnMode()) {
                if (isSelectionMode()) {
                    // Removes the row background while selecting.
                    holder.root.setBackgroundDrawable(null);
                    holder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickableListAdapter.this.select(pos);
                            if (ClickableListAdapter.getClickListener(ClickableListAdapter.this) != null) {
                                ClickableListAdapter.getClickListener(ClickableListAdapter.this).onClick(v);
                            }
                        }
                    });
                }
            }
        }
    }

    public boolean isClickEnabled() {
        return this.clickEnabled;
    }

    /**
     * Static accessor that the check-box listener uses to read the listener set by
     * setItemClickListener.
     */
    static View.OnClickListener getClickListener(ClickableListAdapter adapter) {
        return adapter.itemClickListener;
    }
}
