package app.core;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

import java.util.List;

/**
 * The entries of an OverlayPopup pinned to the bottom: one row per item, maxItems rows high (more
 * scroll). A tap runs the item's click listener, then onItemClick.
 */
public abstract class BottomMenuContent implements OverlayPopup.Content {
    protected final Context context;
    protected final int maxItems;
    private final ScrollView view;
    private final LinearLayout list;

    public BottomMenuContent(Context context, int maxItems) {
        this.context = context;
        this.maxItems = maxItems;
        this.view = new ScrollView(context);
        TypedValue background = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        this.view.setBackgroundColor(background.data);
        this.list = new LinearLayout(context);
        this.list.setOrientation(LinearLayout.VERTICAL);
        this.view.addView(list);
    }

    public abstract void onItemClick(int index, ActionMenuItem item);

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setItems(List<ActionMenuItem> items) {
        list.removeAllViews();
        int rowHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_row_height);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final ActionMenuItem item = items.get(i);
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.menu_panel_item, list, false);
            CharSequence title = item.getTitle();
            row.setText(title != null ? title : context.getString(item.getTitleResId()));
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                if (item.getOnMenuItemClickListener() != null) {
                    item.getOnMenuItemClickListener().onMenuItemClick(item);
                }
                onItemClick(index, item);
            });
            item.setItemView(row);
            list.addView(row);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = items.size() > maxItems ? rowHeight * maxItems : ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
    }

    /** Before the popup's window appears: the entries start transparent. */
    public void beforeShow() {
        view.setAlpha(0f);
    }

    /** Once the popup's window is shown: the entries fade in. */
    public void afterShow() {
        view.animate().alpha(1f).setDuration(150).start();
    }
}
