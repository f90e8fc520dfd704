package app.core;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.pelsarel.files.manager.R;

import java.util.Map;

/**
 * A bottom bar whose entries a subclass names by key from its entry map: setEntries shows them
 * on or off as their items are, enableEntries switches the named ones on.
 */
public abstract class MenuBarBase extends BottomMenuBar {

    public MenuBarBase(Activity activity, boolean keepProportion) {
        super(activity, keepProportion);
        initController();
    }

    protected abstract void initController();

    protected abstract Map<String, ActionMenuItem> getEntryMap();

    protected void setItemTextColor(int colorRes) {
        secondaryTextColor = ContextCompat.getColor(context, colorRes);
        refreshItems();
    }

    protected void setEntries(String[] keys) {
        clearItems();
        for (String key : keys) {
            ActionMenuItem item = getEntryMap().get(key);
            if (item != null) {
                addMenuItemView(item);
                item.getItemView().findViewById(R.id.btn_menu_bottom).setEnabled(item.isEnabled());
            }
        }
    }

    protected void enableEntries(String... keys) {
        for (String key : keys) {
            ActionMenuItem item = getEntryMap().get(key);
            if (item != null && items.contains(item)) {
                item.getItemView().findViewById(R.id.btn_menu_bottom).setEnabled(true);
            }
        }
    }
}
