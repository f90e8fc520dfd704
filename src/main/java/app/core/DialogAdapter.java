package app.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennenia.common.widget.dialog.vh.AbstractDialogViewHolder;

import java.util.List;

/**
 * The list of an ActionDialog: one row per builder item, each made by the view holder class the
 * builder registered for the item's view type.
 */
public class DialogAdapter extends RecyclerView.Adapter<AbstractDialogViewHolder> {
    private final ActionDialog.Builder builder;
    private OnItemClickListener listener;
    private int selectedPosition;

    public DialogAdapter(ActionDialog.Builder builder) {
        this.builder = builder;
        this.selectedPosition = builder.selectedIndex;
    }

    public static class AdapterItem {
        public CharSequence label;
        /** The type under which the builder registered the row's view holder (1: text). */
        public int viewType = 1;

        public AdapterItem(CharSequence label) {
            this.label = label;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AbstractDialogViewHolder holder, AdapterItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return builder.items.get(position).viewType;
    }

    @NonNull
    @Override
    public AbstractDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            return builder.viewHolderTypes.get(viewType).getConstructor(ViewGroup.class).newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no view holder for type " + viewType, e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractDialogViewHolder holder, int position) {
        AdapterItem item = builder.items.get(position);
        holder.bind(item, position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(pos, holder, builder.items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return builder.items == null ? 0 : builder.items.size();
    }
}
