package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

/**
 * A column (or, with vertical false, a row) of menu entries, one view per ActionMenuItem; a tap
 * runs the item's click listener.
 */
public class MenuHelper {
    private final Context context;
    private final LinearLayout view;
    private boolean showIcon;

    public MenuHelper(Context context, boolean vertical) {
        this.context = context;
        this.view = new LinearLayout(context);
        this.view.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public View getView() {
        return view;
    }

    public void addItem(final ActionMenuItem item, boolean enabled) {
        TextView entry = (TextView) LayoutInflater.from(context).inflate(R.layout.menu_panel_item, view, false);
        CharSequence title = item.getTitle();
        entry.setText(title != null ? title : context.getString(item.getTitleResId()));
        if (showIcon && item.isIconVisible()) {
            Drawable icon = item.getIcon();
            if (icon == null && item.getIconResId() != 0) {
                icon = context.getResources().getDrawable(item.getIconResId());
            }
            entry.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        entry.setEnabled(enabled);
        entry.setOnClickListener(v -> {
            if (item.getOnMenuItemClickListener() != null) {
                item.getOnMenuItemClickListener().onMenuItemClick(item);
            }
        });
        item.setItemView(entry);
        view.addView(entry);
    }

    /**
     * Takes the entries off the screen.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
