package app.core;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

/**
 * A menu entry of the app's own bars and panels (BottomMenuBar, MenuScrollView, the toolbar's
 * pop-ups): a MenuItem that also knows the view showing it, its resource ids before they are
 * resolved, and a long-press listener.
 */
public class ActionMenuItem extends androidx.appcompat.view.menu.ActionMenuItem {
    private int iconResId;
    private int titleResId;
    private MenuItem.OnMenuItemClickListener clickListener;
    private OnLongPressListener longPressListener;
    private View itemView;
    private boolean iconVisible = true;

    public interface OnLongPressListener {
        void onLongPress(ActionMenuItem menuItem);
    }

    public ActionMenuItem(Drawable icon, CharSequence title) {
        super(null, 0, 0, 0, 0, title);
        setIcon(icon);
    }

    /**
     * The icon and title are resolved by the view that shows the item (see getIconResId and
     * getTitleResId).
     */
    public ActionMenuItem(int iconResId, int titleResId) {
        super(null, 0, 0, 0, 0, null);
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public ActionMenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        super.setOnMenuItemClickListener(listener);
        this.clickListener = listener;
        return this;
    }

    public MenuItem.OnMenuItemClickListener getOnMenuItemClickListener() {
        return clickListener;
    }

    public OnLongPressListener getOnLongPressListener() {
        return longPressListener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void performLongPress() {
        if (longPressListener != null) {
            longPressListener.onLongPress(this);
        }
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    /** A bar's entry shows the state on its button, which takes the taps only while on. */
    @Override
    public MenuItem setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (itemView != null && itemView.findViewById(R.id.btn_menu_bottom) != null) {
            itemView.findViewById(R.id.btn_menu_bottom).setEnabled(enabled);
        }
        return this;
    }

    public void setTitleColor(int color) {
        if (itemView instanceof TextView) {
            ((TextView) itemView).setTextColor(color);
        }
    }

    public boolean isIconVisible() {
        return iconVisible;
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    /**
     * A highlighted item shows in its view's selected state.
     */
    public void setHighlighted(boolean highlighted) {
        if (itemView != null) {
            itemView.setSelected(highlighted);
        }
    }
}
