package app.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennenia.common.widget.dialog.vh.AbstractDialogViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of an ActionDialog: each item is shown by the view holder class registered for its
 * type in the builder, and the selected position is marked.
 */
public class DialogAdapter extends RecyclerView.Adapter<AbstractDialogViewHolder> {
    private final ActionDialog.Builder builder;
    private OnItemClickListener onItemClickListener;
    private int selectedPosition;

    public DialogAdapter(ActionDialog.Builder builder) {
        this.builder = builder;
        this.selectedPosition = builder.selectedIndex;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) notifyItemChanged(old);
        if (position >= 0) notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return builder.items.get(position).type;
    }

    @NonNull
    @Override
    public AbstractDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            return builder.viewHolderTypes.get(viewType).getConstructor(ViewGroup.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final AbstractDialogViewHolder holder, int position) {
        final AdapterItem item = builder.items.get(position);
        holder.bind(item, position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getBindingAdapterPosition(), holder, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return builder.items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AbstractDialogViewHolder holder, AdapterItem itemData);
    }

    /** One row: its view type (as registered in the builder) and its label. */
    public static class AdapterItem {
        public final int type;
        public final CharSequence label;

        public AdapterItem(int type, CharSequence label) {
            this.type = type;
            this.label = label;
        }

        /** One item of the given type for each label (String.valueOf of each object). */
        public static List<AdapterItem> of(int type, Object[] labels) {
            List<AdapterItem> items = new ArrayList<>();
            for (Object label : labels) {
                items.add(new AdapterItem(type, String.valueOf(label)));
            }
            return items;
        }
    }
}
