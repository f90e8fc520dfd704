/*
 * Shows a menu built by MenuHelper inside this scroll view. showMenu creates the helper on its
 * first call and attaches the helper's view to the panel view if that view is found, otherwise
 * directly to this view. Every call then adds one item. dismissMenu drops the helper, so the next
 * showMenu builds a new one. setShowIcon and setPanelViewId affect only a helper created after
 * they are called.
 */
package com.pelsarel.filecontrolmanager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsarel.files.manager.R;

import app.core.ActionMenuItem;
import app.core.MenuHelper;

public class MenuScrollView extends FMBaseScrollView {
    MenuHelper menuHelper;
    private boolean showIcon;
    private Context context;
    private int panelViewId = R.id.extra_edit_layout;

    public MenuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public void showMenu(ActionMenuItem menu, MenuItem.OnMenuItemClickListener listener) {
        if (menuHelper == null) {
            menuHelper = new MenuHelper(context, true);
            menuHelper.setShowIcon(showIcon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            View v = findViewById(panelViewId);
            // The panel view is cast to LinearLayout, so the id set through setPanelViewId must
            // point to one.
            if (v != null) {
                ((LinearLayout) v).addView(menuHelper.getView(), params);
            } else {
                addView(menuHelper.getView(), params);
            }
        }
        // The click listener is attached to the item before the item is added.
        menuHelper.addItem(menu.setOnMenuItemClickListener(listener), true);
    }

    public void dismissMenu() {
        if (menuHelper != null) {
            menuHelper.dismiss();
        }
        // Cleared in every case, so the next showMenu creates and attaches a new helper view.
        menuHelper = null;
    }

    public void setPanelViewId(int panelViewId) {
        this.panelViewId = panelViewId;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

}
