package app.core;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The analyzer's card list for a path: each card shown in a FileCardView, with its files once its
 * analysis has run.
 */
public class CardListAdapter extends RecyclerView.Adapter<FileViewHolder> {
    private final Context context;
    private final List<CardData> items = new ArrayList<>();

    public CardListAdapter(Context context, boolean showHidden, String path, FileComparator sortOptions) {
        this.context = context;
    }

    public void setItems(List<CardData> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** Puts the card in place of the one of its type, and shows it again. */
    public void replaceItem(CardData card) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == card.getType()) {
                items.set(i, card);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void updateItem(CardData card) {
        replaceItem(card);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileCardView(context);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        holder.bind(items.get(position), context);
    }
}
