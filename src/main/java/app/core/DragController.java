package app.core;

import com.pelsarel.filecontrolmanager.ui.drag.DragGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the grid cells that can be dragged.
 */
public class DragController {
    private final List<DragGrid> dragViews = new ArrayList<>();

    public void addDragView(DragGrid dragGrid) {
        if (!dragViews.contains(dragGrid)) {
            dragViews.add(dragGrid);
        }
    }
}
