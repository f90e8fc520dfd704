/*
 * Mutable state for one group of file items: flags, a count, kind, name, path, size, its children
 * and two listener callbacks. getLabel turns kind, count and name into a localized, plural-aware
 * label and caches it once it is non-blank.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import com.pelsarel.files.manager.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileItem3 {
    public boolean checked;
    public int count;
    public boolean expanded;
    public boolean hidden;
    public int kind;
    public String mimeType;
    public String name;
    public String path;
    public long size;
    public boolean selected;

    /**
     * A copy-on-write list: iteration works on a snapshot, so children can be added or removed
     * while another thread walks them.
     */
    public List<FileItem> children = new CopyOnWriteArrayList<>();
    public OnSelectListener selectListener;
    public OnItemChangeListener changeListener;

    /**
     * Once non-blank, this is returned as is, so later changes to kind, count or name do not alter
     * the label; a null or whitespace-only value is rebuilt on each call.
     */
    private String cachedLabel;

    public String getLabel(Context context) {

        FileItem3 fileItem = FileItem3.this;
        if (cachedLabel == null || cachedLabel.trim().equals("")) {
            // Kinds 5, 50 and any unlisted value all use plurals k; 51 passes only the count, so
            // no name is formatted in, and 52 uses a fixed string.
            switch (fileItem.kind) {
                case 1:
                    // count both picks the plural form and fills the first placeholder, with name
                    // in the second; a count of 1 selects the singular form where the language has
                    // one.
                    cachedLabel = context.getResources().getQuantityString(R.plurals.l, fileItem.count, fileItem.count, fileItem.name);
                    break;
                case 2:
                    cachedLabel = context.getResources().getQuantityString(R.plurals.i, fileItem.count, fileItem.count, fileItem.name);
                    break;
                case 3:
                    cachedLabel = context.getResources().getQuantityString(R.plurals.n, fileItem.count, fileItem.count, fileItem.name);
                    break;
                case 4:
                    cachedLabel = context.getResources().getQuantityString(R.plurals.j, fileItem.count, fileItem.count, fileItem.name);
                    break;
                case 5:
                default:
                    cachedLabel = context.getResources().getQuantityString(R.plurals.k, fileItem.count, fileItem.count, fileItem.name);
                    break;
                case 6:
                    cachedLabel = context.getResources().getQuantityString(R.plurals.h, fileItem.count, fileItem.count, fileItem.name);
                    break;
                case 50:
                    cachedLabel = context.getResources().getQuantityString(R.plurals.k, fileItem.count, fileItem.count, fileItem.name);
                    break;
                case 51:
                    cachedLabel = context.getResources().getQuantityString(R.plurals.m, fileItem.count);
                    break;
                case 52:
                    cachedLabel = context.getResources().getString(R.string.v3);
                    break;
            }
        }
        return cachedLabel;

    }

    public interface OnItemChangeListener {
        void onChange(FileItem3 item3, boolean refresh);
    }

    public interface OnSelectListener {
        void onSelect(FileEntry entry, boolean added);
    }
}
