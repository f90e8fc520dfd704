package app.core;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The recent files (log://): the files of the media store changed since the history was last
 * cleared, newest first, narrowed by type; a long press selects.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {

    /** A file as a list shows it, with whether it is selected. */
    public static class Item {
        public boolean selected;
        public FileItem file;
    }

    public interface Listener {
        void onLoadStarted(boolean empty);

        void onLoadFinished(int size, int toDelete);
    }

    private final Activity activity;
    private final List<FileItem> all = new ArrayList<>();
    private final List<FileItem> items = new ArrayList<>();
    private final Set<Integer> selected = new LinkedHashSet<>();
    private Listener listener;
    private ArrayList<String> typeFilter;
    private HashMap<Integer, Integer> typeMap;
    private int filterMode;
    private boolean forceRefresh = true;
    private volatile boolean released;

    public FileAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Types as text, kept in filter mode 2. */
    public void setTypeFilter(ArrayList<String> typeFilter) {
        this.typeFilter = typeFilter;
    }

    /** Types chosen (type to 1), kept in filter mode 1. */
    public void setTypeMap(HashMap<Integer, Integer> typeMap) {
        this.typeMap = typeMap;
    }

    /** 0 every file, 1 the types of the type map, 2 those of the type filter. */
    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void clearData() {
        all.clear();
        items.clear();
        selected.clear();
        notifyDataSetChanged();
    }

    public List<FileItem> getItems() {
        return items;
    }

    public List<FileItem> getSelectedItems() {
        List<FileItem> list = new ArrayList<>();
        for (int position : selected) {
            list.add(items.get(position));
        }
        return list;
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public void release() {
        released = true;
    }

    /**
     * Narrows the list again, read anew from the media store when refresh or a forced refresh
     * asks for it; a refresh asks the screen for its spinner.
     */
    public void reload(boolean refresh) {
        if (listener != null) {
            listener.onLoadStarted(!refresh);
        }
        final boolean query = refresh || forceRefresh;
        forceRefresh = false;
        new Thread(() -> {
            List<FileItem> found = new ArrayList<>();
            int gone = 0;
            if (query) {
                long clearedAt = ServerStore.getInstance().getLogClearTime();
                try (Cursor cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                        new String[]{MediaStore.MediaColumns.DATA},
                        MediaStore.MediaColumns.DATE_MODIFIED + " > ?", new String[]{String.valueOf(clearedAt / 1000)},
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                    while (cursor != null && cursor.moveToNext()) {
                        File file = new File(cursor.getString(0));
                        if (!file.exists()) {
                            gone++;
                        } else if (file.isFile()) {
                            found.add(new FileEntry2(file));
                        }
                    }
                }
            }
            final int toDelete = gone;
            activity.runOnUiThread(() -> {
                if (released) {
                    return;
                }
                if (query) {
                    all.clear();
                    all.addAll(found);
                }
                items.clear();
                for (FileItem item : all) {
                    if (accepts(item)) {
                        items.add(item);
                    }
                }
                selected.clear();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onLoadFinished(items.size(), toDelete);
                }
            });
        }).start();
    }

    private boolean accepts(FileItem item) {
        int type = RecentTypeItems.typeOf(item.getName());
        if (filterMode == 1 && typeMap != null && !typeMap.isEmpty()) {
            return typeMap.containsKey(type);
        }
        if (filterMode == 2 && typeFilter != null && !typeFilter.isEmpty()) {
            return typeFilter.contains(String.valueOf(type));
        }
        return true;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.file_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(items.get(position).getName());
        holder.icon.setImageResource(ThemeHelper.getDefaultIconRes());
        holder.check.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
        holder.check.setChecked(selected.contains(position));
        holder.itemView.setOnLongClickListener(v -> {
            toggle(holder.getBindingAdapterPosition());
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            if (!selected.isEmpty()) {
                toggle(holder.getBindingAdapterPosition());
            }
        });
    }

    private void toggle(int position) {
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;
        final CheckBox check;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.row_name);
            icon = view.findViewById(R.id.row_icon);
            check = view.findViewById(R.id.row_check);
            check.setClickable(false);
        }
    }
}
