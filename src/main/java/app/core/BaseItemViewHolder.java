package app.core;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of an ItemAdapter: an icon, a name, a size and a check box, found by findViews when the
 * row is made. viewType is the kind of row the adapter asked for.
 */
public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;
    public CheckBox check;
    public TextView sizeText;
    protected final int viewType;

    public BaseItemViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        findViews();
    }

    public abstract void findViews();

    /**
     * Shows the item; selecting tells whether the check boxes show.
     */
    public abstract void bind(ItemAdapter.Item item, boolean selecting);
}
