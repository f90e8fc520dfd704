/*
 * Shows the entries gathered by MenuManager as a RecyclerView list, and tapping a row runs that
 * entry's action with the main activity. The constructor calls prepare, reads the items and then
 * calls release, so the list is fixed at construction and nothing here refreshes it. Each row is
 * inflated from layout e5 and filled by ItemHolder.bind.
 */
package app.core;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ItemHolder> {
    private MainActivity activity;
    private MenuManager menuManager;
    private List<MenuManager.Item> items = new ArrayList();

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public ImageView icon;
        public TextView title;

        public ItemHolder(@NonNull View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.mini_icon);
            this.title = (TextView) view.findViewById(R.id.title);
            this.description = (TextView) view.findViewById(R.id.desc);
        }

        /**
         * Passes the item itself and the activity to its action; the clicked view is not used.
         */
        private void onItemClick(MenuManager.Item aVar, View view) {
            aVar.getAction().invoke(aVar, activity);
        }

        public void bind(final MenuManager.Item aVar) {
            // Icon id 0 clears the image, and an empty or null title or description sets null
            // text, so a recycled row keeps nothing from its previous item.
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
            // A row whose item has no action gets no new listener.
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
        this.activity = mainActivity;
        // MenuManager receives this adapter before construction finishes, and the items are read
        // after prepare and before release.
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
        // Uses getAdapterPosition, the holder's current position in the adapter, instead of the
        // position argument.
        itemHolder.bind(this.items.get(itemHolder.getAdapterPosition()));
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(this.activity).inflate(R.layout.e5, (ViewGroup) null));
    }
}
