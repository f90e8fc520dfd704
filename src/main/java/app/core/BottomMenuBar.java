/*
 * Builds a bottom bar of evenly weighted buttons, one for each ActionMenuItem, inside the
 * container it inherits from BaseMenuBar. addMenuItemRes and addMenuItem create an item and pass
 * it to addMenuItemView, which inflates a view, binds it with bindItem, and appends the item to
 * items and its view to the container in the same order. bindItem sets the icon, tint, size and
 * title layout according to the show-name setting. When the app-wide "key_toolbar_show_name"
 * preference changes, refreshItems rebinds every item in place, and onDestroy unregisters that
 * preference listener from the application.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

public class BottomMenuBar extends BaseMenuBar {
    private int pendingIndex = -1;
    private Resources resources;
    private PreferenceListener preferenceListener;
    /**
     * Theme's secondary text color, applied to both the item's title color and its text view on
     * every bind.
     */
    protected int secondaryTextColor;

    public BottomMenuBar(Context context, boolean createNewInflater) {
        super(context, createNewInflater);
        this.resources = context.getResources();
        this.preferenceListener = new PreferenceListener() {
            @Override // PreferenceListener
            public void onChanged(String key, Object newValue) {
                // Other preference keys are ignored, so only the show-name toggle triggers a
                // rebind.
                if ("key_toolbar_show_name".equals(key)) {
                    BottomMenuBar.this.refreshItems();
                }
            }
        };
        // Registered on the application instance, so it receives preference changes app-wide,
        // until onDestroy removes it.
        FMApplication.getInstance().addListener(this.preferenceListener);
        // The bar color comes from the theme attribute bottomBarColor, resolved against the
        // current theme.
        setBarColor(DrawableUtils.resolveColorAttr(this.context, R.attr.bottomBarColor));
        this.secondaryTextColor = DrawableUtils.resolveColorAttr(this.context, android.R.attr.textColorSecondary);
    }

    public ActionMenuItem addMenuItemRes(int menuId, int iconId, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        return addMenuItem(context.getResources().getString(menuId), iconId, onMenuItemClickListener);
    }

    public ActionMenuItem addMenuItem(String title, int iconId, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        Drawable icon = null;
        // An iconId of -1 leaves the icon null, and bindItem then falls back to the item's own
        // icon resource id.
        if (iconId != -1) {
            icon = this.resources.getDrawable(iconId);
        }
        ActionMenuItem item = new ActionMenuItem(icon, title);
        item.setOnMenuItemClickListener(onMenuItemClickListener);
        addMenuItemView(item);
        return item;
    }

    public void addMenuItemView(final ActionMenuItem item) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.bottom_menu_item, null);
        final TextView textView = (TextView) view.findViewById(R.id.btn_menu_bottom);
        // Binding happens before the add, so the index passed equals the position the item is
        // about to take, e.g. 2 for a third item.
        bindItem(textView, item, this.items.size());
        this.items.add(item);
        // A width of 0 with weight 1 and a height of -1 (MATCH_PARENT) splits the bar evenly, e.g.
        // four items each get a quarter of the width; gravity 17 is Gravity.CENTER.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
        textView.setSingleLine();
        layoutParams.weight = 1.0f;
        layoutParams.gravity = 17;
        ((LinearLayout) this.container).addView(view, layoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while the text view is disabled or the item has no click
                // listener.
                if (!textView.isEnabled() || item.getOnMenuItemClickListener() == null) {
                    return;
                }
                item.getOnMenuItemClickListener().onMenuItemClick(item);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press is handed to the item; bindItem installs a title toast unless a
                // listener is already set.
                item.performLongPress();
                return true;
            }
        });
        view.setFocusable(true);
    }

    protected void bindItem(TextView menuView, ActionMenuItem item, int index) {
        try {
            // The item keeps the inflated root, the text view's parent, which refreshItems later
            // searches to find the text view again.
            item.setItemView((View) menuView.getParent());
            Drawable icon = item.getIcon();
            if (icon == null) {
                icon = this.resources.getDrawable(item.getIconResId());
                item.setIcon(icon);
            }
            int tintColor = this.iconTint;
            // A tint of 0 means no tint, and the icon is used as is.
            if (tintColor != 0) {
                icon = BitmapUtils.tint(icon, tintColor);
            }
            if (icon != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set,
                // here to a square of bottom_menu_icon_size.
                int dimen = this.context.getResources().getDimensionPixelSize(R.dimen.bottom_menu_icon_size);
                icon.setBounds(0, 0, dimen, dimen);
            }
            // With names shown, the icon sits above the title; otherwise it sits to the left with
            // empty text and no padding, leaving an icon-only button.
            if (ServerStore.getInstance().isToolbarShowName()) {
                CharSequence title = item.getTitle();
                if (title == null) {
                    title = this.context.getString(item.getTitleResId());
                    item.setTitle(title);
                }
                menuView.setCompoundDrawables(null, icon, null, null);
                menuView.setText(title);
            } else {
                menuView.setCompoundDrawables(icon, null, null, null);
                menuView.setText("");
                menuView.setPadding(0, 0, 0, 0);
            }
            // Keeping the text view non-clickable lets touches reach the parent view, which holds
            // the click and long-click listeners.
            menuView.setClickable(false);
            item.setTitleColor(this.secondaryTextColor);
            menuView.setTextColor(this.secondaryTextColor);
            // A listener the caller set is kept, so refreshing the items does not replace it.
            if (item.getOnLongPressListener() == null) {
                item.setOnLongPressListener(new ActionMenuItem.OnLongPressListener() {
                    @Override // ActionMenuItem.OnLongPressListener
                    public void onLongPress(ActionMenuItem menuItem) {
                        ToastUtils.show(BottomMenuBar.this.context, menuItem.getTitle(), 0);
                    }
                });
            }
        } catch (Exception e) {
            // A failure is only printed, which can leave the item partly bound.
            e.printStackTrace();
        }
    }

    /** Called when the screen that holds the bar is destroyed. */
    public void onDestroy() {
        FMApplication.getInstance().removeListener(this.preferenceListener);
    }

    /**
     * The list and the views are cleared together, so item indexes keep matching child positions.
     */
    public void clearItems() {
        this.items.clear();
        ((LinearLayout) this.container).removeAllViews();
    }

    /**
     * Rebinds the existing views for the new setting without inflating new ones.
     */
    public void refreshItems() {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            ActionMenuItem menuItem = this.items.get(i);
            bindItem((TextView) menuItem.getItemView().findViewById(R.id.btn_menu_bottom), menuItem, i);
        }
    }
}
