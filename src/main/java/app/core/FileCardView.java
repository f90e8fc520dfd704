/*
 * Binds one home-screen card view to either an ActionItem or a StorageInfo, reusing the same
 * holder for both. initViews must run first: it finds every child view and inflates four file rows
 * into the content layout, which bind then shows or hides. bind clears what an earlier card left
 * behind, such as visible rows and category labels, before filling in the new card. showLoading
 * hides the content, description, count and button while data is fetched.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsarel.filecontrolmanager.module.activity.FMAnalyzeResultActivity;
import com.pelsarel.filecontrolmanager.ui.view.FMHomeStorageProgressView;
import com.pelsarel.files.manager.R;

/**
 * Card for an ActionItem: a title, an optional description, an action button, and up to four
 * preinflated file rows. A storage card shows its name and space in the same view, with the share
 * in use on a ring and each category's size.
 */
public class FileCardView extends FileViewHolder {
  /** The storage card's categories, in StorageUsageItem's order: pic, music, video, apk, book, file. */
  private static final int[] USAGE_LABELS = {R.string.home_images, R.string.home_music, R.string.home_videos,
      R.string.home_apps, R.string.home_documents, R.string.ov};

  protected TextView titleView;
  protected TextView descView;
  protected TextView countView;
  protected View actionButton;
  protected LinearLayout contentLayout;
  protected View[] itemViews;
  protected FMHomeStorageProgressView usedRing;
  protected LinearLayout categorySizes;

  public FileCardView(Context context) {
    super(context, R.layout.af);
  }

  /**
   * Makes a preinflated row visible and fills its thumbnail, name, display path and formatted size
   * from the file.
   */
  private void bindFileItem(FileItem file, View itemView, int type) {
    itemView.setVisibility(View.VISIBLE);
    ImageView icon = itemView.findViewById(R.id.file_icon);
    TextView name = itemView.findViewById(R.id.file_name);
    TextView desc = itemView.findViewById(R.id.file_dec);
    TextView size = itemView.findViewById(R.id.file_size);
    loadThumbnail(file, icon);
    name.setText(file.getName());
    desc.setText(PathUtils4.getDisplayPath(file.getPath()));
    size.setText(FileNames.formatSize(file.length()));
  }

  private View createItemView() {
    // Inflating with a null parent drops the layout's own root params, so explicit full-width,
    // wrap-height params (-1, -2) with a top margin are attached when the row is added to
    // contentLayout.
    View itemView = LayoutInflater.from(context).inflate(R.layout.b8, null);

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
    lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.eo);
    contentLayout.addView(itemView, lp);
    return itemView;
  }

  private void openAnalyzeResult(ActionItem obj, View v) {
    FMAnalyzeResultActivity.start((Activity) context, obj);
  }

  /**
   * The button opens the analyze-result screen for this item and is shown only when size or count
   * is positive; for example, size 0 with count 3 still shows it, while both zero hide the count
   * and the button.
   */
  private void bindActionButton(ActionItem actionItem) {
    long totalSize = actionItem.totalSize;
    long totalCount = actionItem.totalCount;
    if (totalSize <= 0 && totalCount <= 0) {
      countView.setVisibility(View.GONE);
      actionButton.setVisibility(View.GONE);
    } else {
      actionButton.setVisibility(View.VISIBLE);
      actionButton.setOnClickListener(v -> openAnalyzeResult(actionItem, v));
    }
  }

  /**
   * The storage card: the share in use on the ring, then each category's size and share of the
   * indexed files in its colour (none until the card is read). Other cards show neither.
   */
  private void bindUsage(StorageUsageItem usage) {
    usedRing.setVisibility(usage != null ? View.VISIBLE : View.GONE);
    categorySizes.removeAllViews();
    if (usage == null) {
      return;
    }
    // Used share as a percentage: 30 GB used of 120 GB gives 25, and a zero total gives 0 instead
    // of dividing by zero.
    usedRing.setProgress(usage.totalSize > 0 ? usage.usedSize * 100f / usage.totalSize : 0f);
    // Ordered to match USAGE_LABELS and the percentages list, so index i names, sizes and colours
    // the same category.
    long[] sizes = {usage.getPicSize(), usage.getMusicSize(), usage.getVideoSize(), usage.getApkSize(),
        usage.getBookSize(), usage.getFileSize()};
    // One label per percentage entry, with the percentage rounded, so 12.6 shows as 13.
    for (int i = 0; i < usage.getPercentages().size(); i++) {
      TextView row = new TextView(context);
      row.setTextColor(usage.colors.get(i));
      row.setText(context.getString(R.string.storage_category_size, context.getString(USAGE_LABELS[i]),
          FileNames.formatSize(sizes[i]), Math.round(usage.getPercentages().get(i))));
      categorySizes.addView(row);
    }
  }

  @Override
  public void bind(CardData card, Context context) {
    if (card instanceof ActionItem) {
      // Hide all four rows first, so rows from a card bound earlier to this holder do not stay
      // visible when the new card has fewer files.
      for (int i = 0; i < itemViews.length; i++) {
        itemViews[i].setVisibility(View.GONE);
      }
      ActionItem actionItem = (ActionItem) card;
      titleView.setText(actionItem.getTitle());
      if (!TextUtils.isEmpty(actionItem.description)) {
        descView.setVisibility(View.VISIBLE);
        descView.setText(actionItem.description);
      } else {
        descView.setVisibility(View.GONE);
      }

      bindActionButton(actionItem);
      // Action cards never show the ring or category labels, and this call also clears labels left
      // by an earlier storage card.
      bindUsage(null);

      // A card that is not expandable shows the spinner in place of its file rows.
      if (!actionItem.isExpandable()) {
        showSpinner();
        contentLayout.setVisibility(View.GONE);
      } else {
        hideSpinner();
        contentLayout.setVisibility(View.VISIBLE);
      }

      // At most getMaxItems rows are bound: with 6 files and a maximum of 4, rows 0 to 3 are
      // filled.
      int size = actionItem.items.size();
      if (size > actionItem.getMaxItems()) {
        size = actionItem.getMaxItems();
      }
      for (int i = 0; i < size; i++) {
        FileItem item = actionItem.items.get(i);
        bindFileItem(item, itemViews[i], actionItem.getLayoutType());
      }
    } else if (card instanceof StorageInfo) {
      // The storage card: its name and the space in use of its size, without files or button.
      StorageInfo storage = (StorageInfo) card;
      titleView.setText(storage.name);
      descView.setVisibility(View.VISIBLE);
      descView.setText(context.getString(R.string.storage_used_of_total,
          FileNames.formatSize(storage.usedSize), FileNames.formatSize(storage.totalSize)));
      hideSpinner();
      contentLayout.setVisibility(View.GONE);
      countView.setVisibility(View.GONE);
      actionButton.setVisibility(View.GONE);
      // The ring and category sizes appear only when the card is a StorageUsageItem; a plain
      // StorageInfo gets them hidden.
      bindUsage(card instanceof StorageUsageItem ? (StorageUsageItem) card : null);
    }
  }

  @Override
  protected void initViews(View view) {
    itemViews = new View[4];
    titleView = view.findViewById(R.id.file_card_title);
    descView = view.findViewById(R.id.tv_card_dec);
    countView = view.findViewById(R.id.tv_title_number);
    actionButton = view.findViewById(R.id.tv_card_btn);
    // contentLayout must be found before the loop below, because createItemView adds each new row
    // to it.
    contentLayout = view.findViewById(R.id.card_content);
    usedRing = view.findViewById(R.id.storage_used_ring);
    categorySizes = view.findViewById(R.id.storage_category_sizes);
    for (int i = 0; i < itemViews.length; i++) {
      itemViews[i] = createItemView();
      itemViews[i].setVisibility(View.GONE);
    }
  }

  @Override
  public void showLoading() {
    // After the base loading state, this hides everything bind may have shown, and the next bind
    // restores what its card needs.
    super.showLoading();
    contentLayout.setVisibility(View.GONE);
    descView.setVisibility(View.GONE);
    countView.setVisibility(View.GONE);
    actionButton.setVisibility(View.GONE);
  }
}
