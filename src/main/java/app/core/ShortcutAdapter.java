package app.core;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.ui.view.FMHomeStorageProgressView;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists MenuManager shortcut items, each with an optional icon, title and description, and runs
 * the item's action on click.
 */
public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ItemHolder> {
    /** The storage card's categories, in StorageUsageItem's order: pic, music, video, apk, book, file. */
    private static final int[] USAGE_LABELS = {R.string.home_images, R.string.home_music, R.string.home_videos,
            R.string.home_apps, R.string.home_documents, R.string.ov};
    private MainActivity activity;
    private MenuManager menuManager;
    private List<MenuManager.Item> items = new ArrayList();

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public ImageView icon;
        public TextView title;
        public FMHomeStorageProgressView usedRing;
        public LinearLayout categorySizes;

        public ItemHolder(@NonNull View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.mini_icon);
            this.title = (TextView) view.findViewById(R.id.title);
            this.description = (TextView) view.findViewById(R.id.desc);
            this.usedRing = (FMHomeStorageProgressView) view.findViewById(R.id.storage_used_ring);
            this.categorySizes = (LinearLayout) view.findViewById(R.id.storage_category_sizes);
        }

        /**
         * The storage card: the share in use on the ring, then each category's size and share of
         * the indexed files in its colour.
         */
        private void bindUsage(StorageUsageItem usage) {
            this.usedRing.setVisibility(usage != null ? View.VISIBLE : View.GONE);
            this.categorySizes.removeAllViews();
            if (usage == null) {
                return;
            }
            this.usedRing.setProgress(usage.totalSize > 0 ? usage.usedSize * 100f / usage.totalSize : 0f);
            long[] sizes = {usage.getPicSize(), usage.getMusicSize(), usage.getVideoSize(), usage.getApkSize(),
                    usage.getBookSize(), usage.getFileSize()};
            for (int i = 0; i < sizes.length; i++) {
                TextView row = new TextView(activity);
                row.setTextColor(usage.colors.get(i));
                row.setText(activity.getString(R.string.storage_category_size, activity.getString(USAGE_LABELS[i]),
                        FileNames.formatSize(sizes[i]), Math.round(usage.getPercentages().get(i))));
                this.categorySizes.addView(row);
            }
        }

        private void onItemClick(MenuManager.Item aVar, View view) {
            // The action gets both the item and the host activity.
            aVar.getAction().invoke(aVar, activity);
        }

        public void bind(final MenuManager.Item aVar) {
            // Each field is cleared when empty, because holders are recycled and would otherwise
            // show a previous row's icon or text.
            if (aVar.getIconRes() != 0) {
                this.icon.setImageDrawable(ContextCompat.getDrawable(activity, aVar.getIconRes()));
            } else {
                this.icon.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(aVar.getTitle())) {
                this.title.setText(aVar.getTitle());
            } else {
                this.title.setText((CharSequence) null);
            }
            if (!TextUtils.isEmpty(aVar.getDescription())) {
                this.description.setText(aVar.getDescription());
            } else {
                this.description.setText((CharSequence) null);
            }
            bindUsage(aVar.getUsage());
            if (aVar.getAction() != null) {
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemHolder.this.onItemClick(aVar, view);
                    }
                });
            }
        }
    }

    public ShortcutAdapter(MainActivity mainActivity) {
        // Items are read once while MenuManager is prepared, then it is released; the adapter
        // never queries it again.
        this.activity = mainActivity;
        this.menuManager = new MenuManager(this.activity, this);
        this.menuManager.prepare();
        this.items = this.menuManager.getItems();
        this.menuManager.release();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i) {
        // Binds by the holder's current adapter position, not the passed index.
        itemHolder.bind(this.items.get(itemHolder.getAdapterPosition()));
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(this.activity).inflate(R.layout.e5, (ViewGroup) null));
    }
}
