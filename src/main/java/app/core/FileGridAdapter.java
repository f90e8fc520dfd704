package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows (or, with a grid spec, the tiles) of a BaseFileFragment; taps and long presses go to
 * the callback, and selected items show a checked box.
 */
public class FileGridAdapter extends RecyclerView.Adapter<FileGridAdapter.Holder> {

    public interface Callback {
        boolean isSelectionMode();

        void onItemClick(FileAdapter.Item itemHolder);

        void onItemLongClick(int position, FileAdapter.Item itemHolder);
    }

    private List<FileAdapter.Item> items = new ArrayList<>();
    private Callback callback;
    private String path;
    private boolean selecting;
    private boolean grid;
    private int columnWidth;

    public void setItems(List<FileAdapter.Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Tiles of the given width, count columns a row; reset goes back to rows. */
    public void setGridSpec(boolean twoColumns, int count, int width) {
        grid = true;
        columnWidth = width;
    }

    public void reset() {
        grid = false;
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    public void clearSelection() {
        for (FileAdapter.Item item : items) {
            item.selected = false;
        }
        notifyDataSetChanged();
    }

    /** Flips the item's mark. */
    public void select(FileAdapter.Item item, int position) {
        item.selected = !item.selected;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final FileAdapter.Item item = items.get(position);
        if (grid) {
            holder.itemView.getLayoutParams().width = columnWidth;
        } else {
            holder.itemView.getLayoutParams().width = holder.rowWidth;
        }
        holder.name.setText(item.file.getName());
        holder.check.setVisibility(callback != null && callback.isSelectionMode() ? View.VISIBLE : View.GONE);
        holder.check.setChecked(item.selected);
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onItemClick(item);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (callback != null) {
                callback.onItemLongClick(holder.getBindingAdapterPosition(), item);
            }
            return true;
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox check;
        final int rowWidth;

        Holder(View view) {
            super(view);
            rowWidth = view.getLayoutParams().width;
            name = view.findViewById(R.id.row_name);
            check = view.findViewById(R.id.row_check);
        }
    }
}
