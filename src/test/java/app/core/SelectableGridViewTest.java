package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The grid selects a tapped row, selects all, clears, and fills the range between two picks. */
@RunWith(RobolectricTestRunner.class)
public class SelectableGridViewTest {

    static class Header implements NonSelectableItem {
    }

    static class Grid extends SelectableGridView<Object> {
        Grid(Activity activity) {
            super(activity);
        }

        @Override
        public String getItemKey(int pos) {
            return String.valueOf(getItem(pos));
        }

        @Override
        public void onBeforeHideProgress() {
        }
    }

    @Test
    public void selectsTappedRowAllClearAndRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        Grid grid = new Grid(activity);
        grid.setItemFactory(new SelectableGridView.ItemFactory() {
            @Override
            public View createItemView(View parent, int type) {
                FrameLayout row = new FrameLayout(activity);
                row.addView(new CheckBox(activity));
                row.setMinimumHeight(40);
                return row;
            }

            @Override
            public SelectableGridView.ItemHolder createViewHolder(View view, int type) {
                SelectableGridView.ItemHolder holder = new SelectableGridView.ItemHolder(view);
                holder.root = view;
                holder.checkBox = (CheckBox) ((FrameLayout) view).getChildAt(0);
                return holder;
            }

            @Override
            public void bind(SelectableGridView.ItemHolder holder, int pos) {
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        });
        List<List<Object>> changes = new ArrayList<>();
        grid.setSelectionListener(changes::add);
        Header header = new Header();
        grid.setItems(new ArrayList<>(Arrays.asList("a", "b", header, "c", "d")));
        grid.showContent();
        activity.setContentView(grid);
        grid.setSelectionMode(true);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(grid.isSelected(1));
        assertEquals(Arrays.asList("b"), grid.getItems());
        assertEquals(1, changes.size());

        grid.select(-1);
        assertEquals(Arrays.asList("a", "b", "c", "d"), grid.getItems());
        assertTrue(grid.isSelected(4));
        assertFalse(grid.isSelected(2));

        grid.select(grid.clearSelectionCode);
        assertTrue(grid.getItems().isEmpty());

        grid.select(0);
        grid.select(3);
        grid.select(-4);
        assertEquals(Arrays.asList("a", "b", "c"), grid.getItems());

        grid.setSelectionMode(false);
        assertTrue(grid.getItems().isEmpty());
    }
}
