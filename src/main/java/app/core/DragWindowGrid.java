/*
 * Collects the DragWindowView cells of a DragLayer's grid into a list ordered by grid position. In
 * portrait the grid is read as 4 rows of 3, and in landscape as 2 rows of 6. Each cell gets
 * position row*columns+col and a reference to the activity. updateVisibility shows the first N
 * cells, where N is the tab controller's visible count. It refreshes those cells and registers
 * them with the drag controller, then hides the rest.
 */
package app.core;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.ui.drag.DragLayer;
import com.pelsarel.filecontrolmanager.ui.drag.DragWindowView;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

public class DragWindowGrid {
	private List<DragWindowView> windows;
	private DragLayer dragLayer;
	private DragController controller;
	private MainActivity activity;
	private boolean portrait;
	
	public DragWindowGrid(MainActivity activity, DragLayer dragLayer, DragController controller) {
		this.dragLayer = dragLayer;
		this.controller = controller;
		windows = new ArrayList<DragWindowView>();
		this.activity = activity;
		int orientation = activity.getResources().getConfiguration().orientation;
		portrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
		
		// A failed view lookup is printed and swallowed. The list then keeps only the windows
		// added before the failure, and those windows may not have received the activity.
		try {
			createWindows();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing cell is skipped. Later cells keep their computed position, but their list index
	 * moves down by one.
	 */
	private void addWindow(DragWindowView window, int pos) {
		if (window == null) {
            return;
        }
		windows.add(window);
		window.setPosition(pos);
	}
	
	private void createWindows() {
		if (portrait) {
			int[] rowIds = {R.id.row1, R.id.row2, R.id.row3, R.id.row4};
			int[] gridIds = {R.id.grid1, R.id.grid2, R.id.grid3};
			for (int i = 0; i < rowIds.length; i++) {
				LinearLayout row = (LinearLayout)dragLayer.findViewById(rowIds[i]);
				// This is the first position of the row. For example, the second portrait row
				// (i=1) starts at 3, so its third cell gets position 5.
				int index = i * 3;
				for (int col = 0; col < gridIds.length; col++) {
					DragWindowView window = (DragWindowView)row.findViewById(gridIds[col]);
					this.addWindow(window, index + col);
				}
			}
		} else {
			int[] rowIds = {R.id.row1, R.id.row2};
			int[] gridIds = {R.id.grid1, R.id.grid2, R.id.grid3, R.id.grid4, R.id.grid5, R.id.grid6};
			for (int i = 0; i < rowIds.length; i++) {
				LinearLayout row = (LinearLayout)dragLayer.findViewById(rowIds[i]);
				int index = i * 6;
				for (int col = 0; col < gridIds.length; col++) {
					DragWindowView window = (DragWindowView)row.findViewById(gridIds[col]);
					this.addWindow(window, index + col);
				}
			}
		}
		
		for (DragWindowView view : windows) {
			view.setActivity(activity);
		}
	}

  public TabController getState() {
    return activity.getTabController();
  }

  public void updateVisibility() {
    int visible = getState().getVisibleCount();
    // The visible count must not exceed windows.size(), or windows.get throws
    // IndexOutOfBoundsException.
    for (int i = 0; i < visible; i++) {
      DragWindowView window = windows.get(i);
      window.setVisibility(View.VISIBLE);
      window.refresh();
      controller.addDragView(window);
    }
    // Leftover cells become INVISIBLE rather than GONE, so they still take up their space in the
    // rows.
    for (int i = visible; i < windows.size(); i++) {
      windows.get(i).setVisibility(View.INVISIBLE);
    }
	}
}
