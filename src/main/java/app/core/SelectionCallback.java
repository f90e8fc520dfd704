/*
 * Callback contract for adding, removing and clearing selected file items and for delivering the
 * selection's result.
 */
package app.core;

import java.util.ArrayList;

public interface SelectionCallback {
    boolean onItemsRemoved(ArrayList<FileItemData> files);

    void onItemsAdded(ArrayList<FileItemData> files);

    void onClear();

    void onResult(SelectionInfo selectionInfo);
}
