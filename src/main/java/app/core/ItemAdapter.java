package app.core;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of files that can be selected: a tap on a row toggles it while selecting, a long press
 * starts selecting with that row.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {

    /** A file of the list and whether it is checked. */
    public static class Item {
        public FileItem file;
        public boolean checked;
    }

    protected final List<Item> items = new ArrayList<>();
    private boolean selecting;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        holder.bind(items.get(position), selecting);
        holder.itemView.setOnClickListener(v -> {
            if (selecting) {
                toggle(holder.getBindingAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (!selecting) {
                int pressed = holder.getBindingAdapterPosition();
                setSelecting(true);
                toggle(pressed);
            }
            return true;
        });
    }

    public boolean isSelecting() {
        return selecting;
    }

    /** Starts or ends selecting; ending it unchecks every row. */
    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
        if (!selecting) {
            for (Item item : items) {
                item.checked = false;
            }
        }
        notifyDataSetChanged();
    }

    private void toggle(int position) {
        Item item = items.get(position);
        item.checked = !item.checked;
        notifyItemChanged(position);
    }

    public List<FileItem> getSelectedFiles() {
        List<FileItem> files = new ArrayList<>();
        for (Item item : items) {
            if (item.checked) {
                files.add(item.file);
            }
        }
        return files;
    }

    /** Drops the rows of the given files. */
    public void removeFiles(List<FileItem> files) {
        items.removeIf(item -> files.contains(item.file));
        notifyDataSetChanged();
    }
}
