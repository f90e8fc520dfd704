/*
 * Shows analysis cards in a RecyclerView, each row with a label, a type icon, and either a
 * progress bar or a finish icon. The constructor copies the given cards and marks every card type
 * unchecked. markChecked sets one type to done and asks the first row with that type to rebind.
 * onBindViewHolder reads the per-type flag and hands it to the holder with the card. State is
 * keyed by card type, not by position, so cards that share a type share one flag.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CardData> items;
    /**
     * Checked flag per card type; an entry exists for each type present at construction, and
     * duplicate types collapse into one entry.
     */
    private final HashMap<Integer, Boolean> selectedStates;

    public AnalysisAdapter(List<CardData> list) {
        items = new ArrayList<>();
        selectedStates = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            items.add(list.get(i));
            selectedStates.put(list.get(i).getType(), false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Matches by type, so the card passed in need not be the same object as the list item; only
     * the first matching row is notified, and nothing here sets a flag back to false.
     */
    public void markChecked(CardData card) {
        for (int i = 0; i < items.size(); i++) {
            CardData item = items.get(i);
            boolean bool = card.getType() == item.getType();
            if (bool) {
                selectedStates.put(card.getType(), true);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Boolean.TRUE.equals treats a missing or null flag as unchecked rather than failing on
     * unboxing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AnalysisViewHolder) holder).bind(items.get(position), Boolean.TRUE.equals(selectedStates.get(items.get(position).getType())));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from layout ad with attachToRoot false, because the RecyclerView
        // attaches the view itself.
        return new AnalysisViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad, parent, false));
    }

    private static class AnalysisViewHolder extends RecyclerView.ViewHolder {
        private final TextView typeText;
        private final ProgressBar progressBar;
        private final ImageView finishIcon;

        private final ImageView typeIcon;

        public AnalysisViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.analysis_type);
            progressBar = itemView.findViewById(R.id.on_process);
            finishIcon = itemView.findViewById(R.id.on_finish);
            typeIcon = itemView.findViewById(R.id.analysis_icon);
        }

        // 按卡片类型选择图标
        private int getIconResource(int type) {
            // Types 8, 10, 11 and 25 share one drawable; any type not listed, for example 7, falls
            // through to cz.
            switch (type) {
                case 2:
                    return R.drawable.d3;
                case 3:
                    return R.drawable.d0;
                case 6:
                    return R.drawable.d5;
                case 8:
                case 10:
                case 11:
                case 25:
                    return R.drawable.cy;
                case 12:
                    return R.drawable.d4;
                case 19:
                    return R.drawable.d2;
                case 20:
                    return R.drawable.d1;
            }
            return R.drawable.cz;
        }

        public void bind(CardData item, boolean checked) {
            // Both views are set on every bind because holders are recycled: a row last bound as
            // checked must show its progress bar again when reused for an unchecked card.
            if (checked) {
                progressBar.setVisibility(View.GONE);
                finishIcon.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                finishIcon.setVisibility(View.GONE);
            }
            typeText.setText(item.getLabel());
            typeIcon.setImageResource(getIconResource(item.getType()));
        }
    }
}
