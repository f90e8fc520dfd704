/*
 * Shows the open windows as cards in a two-column grid, backed by a MultiWindowAdapter that is
 * given MainActivity's static instance and this activity. onCreate sets the content view before
 * setupWindows runs, because setupWindows looks up window_container in that layout. newWindow and
 * closeAll change the windows through MainActivity and then rebind the whole grid. Their MenuItem
 * parameter matches the signature Android uses for menu-item onClick handlers.
 */
package com.pelsarel.filecontrolmanager.ui.navigation;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import app.core.BaseActivity;
import app.core.DeviceUtils;
import app.core.MultiWindowAdapter;

public class FMMultiWindowActivity extends BaseActivity {

    private RecyclerView windowContainer;
    private GridLayoutManager layoutManager;
    private MultiWindowAdapter adapter;
    /**
     * Used by both the grid layout manager and the row test in the item decoration, so the two
     * agree on how many windows make a row.
     */
    private final int spanCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.aw);
        setContentView(R.layout.a9);
        setupWindows();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus are inflated into the same Menu, so the items from both appear together.
        getMenuInflater().inflate(R.menu.d, menu);
        getMenuInflater().inflate(R.menu.window_list, menu);
        return true;
    }

    private void setupWindows() {
        windowContainer = findViewById(R.id.window_container);
        layoutManager = new GridLayoutManager(this, spanCount);
        windowContainer.setLayoutManager(layoutManager);
        windowContainer.setHasFixedSize(true);
        adapter = new MultiWindowAdapter(MainActivity.getInstance(), this);
        windowContainer.setAdapter(adapter);
        windowContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Every item gets the same top gap. The bottom gap below compares row indexes,
                // where a row index is position / spanCount. With 5 items the last row is (5 - 1)
                // / 2 = 2, so only position 4 qualifies. With 4 items, positions 2 and 3 both do.
                outRect.top = DeviceUtils.getDimensionPixelSize(FMMultiWindowActivity.this, R.dimen.ed);
                // Items in the last row also get a bottom margin
                if ((state.getItemCount() - 1) / spanCount == position / spanCount) {
                    outRect.bottom = DeviceUtils.getDimensionPixelSize(FMMultiWindowActivity.this, R.dimen.ed);
                }
            }
        });
    }

    /** A new window on the folder shown joins the list and becomes the one shown. */
    @SuppressLint("NotifyDataSetChanged")
    public void newWindow(MenuItem menuItem) {
        MainActivity.getInstance().openNewWindow();
        // The whole grid is rebound because the change happens inside MainActivity and no changed
        // item range is known here.
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void closeAll(MenuItem menuItem) {
        // This is the same full rebind, run after MainActivity has closed its windows.
        MainActivity.getInstance().closeAllWindows();
        adapter.notifyDataSetChanged();
    }
}
