package app.core;

import com.pelsarel.files.manager.R;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists numbers 1..itemCount in a RecyclerView. Tapping one dismisses the dialog, then reports the
 * number.
 */
public class NumberPickerDialog extends BaseDialog {
  private final int itemCount;
  private final int selectedValue;
  private final OnNumberSelectedListener listener;
  /**
   * Stays null until show. Both handlers ignore input while it is null.
   */
  private ActionDialog dialog = null;

  public NumberPickerDialog(
      Context context, int itemCount, int selectedValue, OnNumberSelectedListener listener) {
    super(context);
    this.itemCount = itemCount;
    this.selectedValue = selectedValue;
    this.listener = listener;
  }

  private void onItemSelected(int number) {
    if (dialog != null) {
      dialog.dismiss();
      listener.onSelected(number);
    }
  }

  private void onCancelClicked(View v) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public void show() {
    Context context = this.context;
    View contentView = LayoutInflater.from(context).inflate(DialogLayout.q, null);
    RecyclerView recyclerView = contentView.findViewById(R.id.B0);

    // dialog is set before the adapter exists, so item clicks always find it.
    dialog = newBuilder().setTitle(R.string.q).setView(contentView).show();

    NumberAdapter adapter = new NumberAdapter(itemCount, selectedValue, this::onItemSelected);

    // Spread five 45dp items evenly across a 330dp row.
    int screenWidth = 330;
    int itemWidthDp = 45;
    int screenWidthPx = DensityUtils.dpToPx(context, (float) screenWidth);
    int itemWidthPx = DensityUtils.dpToPx(context, (float) itemWidthDp);
    int spanCount = 5;
    // Splits the spare row width into equal left and right margins. If dpToPx gives 660 and 90 px,
    // then (660 − 5·90) / 10 = 21 px per side. Integer division drops any remainder, and items
    // wider than the row give a negative margin.
    int margin = (screenWidthPx - spanCount * itemWidthPx) / (2 * spanCount);

    recyclerView.addItemDecoration(
        new RecyclerView.ItemDecoration() {
          @Override
          public void getItemOffsets(
              @NonNull Rect outRect,
              @NonNull View view,
              @NonNull RecyclerView parent,
              @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the horizontal offsets are set; top and bottom keep what super produced.
            outRect.left = margin;
            outRect.right = margin;
          }
        });

    recyclerView.setAdapter(adapter);

    View cancelBtn = contentView.findViewById(R.id.z0);
    cancelBtn.setOnClickListener(this::onCancelClicked);
  }

  public interface OnNumberSelectedListener {
    void onSelected(int number);
  }

  private static class NumberViewHolder extends RecyclerView.ViewHolder {
    public View root;
    public TextView numberText;

    public NumberViewHolder(@NonNull View itemView) {
      super(itemView);
      root = itemView.findViewById(R.id.u);
      numberText = itemView.findViewById(R.id.v);
    }
  }

  private static class NumberAdapter extends RecyclerView.Adapter<NumberViewHolder> {
    private final int itemCount;
    private final OnNumberSelectedListener listener;
    /**
     * The 1-based number to highlight.
     */
    private int selectedValue;

    public NumberAdapter(int itemCount, int selectedValue, OnNumberSelectedListener listener) {
      this.itemCount = itemCount;
      this.selectedValue = selectedValue;
      this.listener = listener;
    }

    private void onItemClicked(View v) {
      // The tag holds the 1-based number set in onBindViewHolder.
      selectedValue = (int) v.getTag();
      listener.onSelected((int) v.getTag());
    }

    @Override
    public int getItemCount() {
      return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull NumberViewHolder holder, int position) {
      // Positions are 0-based, numbers 1-based. A selectedValue of 0 or above itemCount highlights
      // nothing.
      int number = position + 1;
      holder.numberText.setText(String.valueOf(number));
      holder.root.setSelected(number == selectedValue);
      holder.itemView.setTag(number);
      holder.itemView.setOnClickListener(this::onItemClicked);
    }

    @NonNull
    @Override
    public NumberViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(parent.getContext()).inflate(DialogLayout.p, parent, false);

      return new NumberViewHolder(view);
    }
  }
}
