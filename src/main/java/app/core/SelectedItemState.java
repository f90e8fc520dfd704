package app.core;

import android.graphics.Bitmap;

import com.pelsarel.filecontrolmanager.ui.drag.DragGrid;

/**
 * What a selected grid item keeps: its position, its cell and a snapshot of the cell for dragging.
 */
public class SelectedItemState {
    private int position;
    private DragGrid dragGrid;
    private Bitmap snapshot;

    public void setPosition(int position) {
        this.position = position;
    }

    public DragGrid getDragGrid() {
        return dragGrid;
    }

    public void setDragGrid(DragGrid dragGrid) {
        this.dragGrid = dragGrid;
    }

    public Bitmap getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Bitmap snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * Frees the snapshot.
     */
    public void release() {
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
    }
}
