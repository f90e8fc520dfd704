/*
 * Binds one row of an analysis result. bind loads a lazy entry, fills the icon, name, size and
 * checkbox views, and shows the file's share of the result's total size as a percentage. bind
 * writes into the view fields that findViews assigns, so those fields must be set before bind
 * runs.
 */
package app.core;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

import java.text.DecimalFormat;

public class AnalyzeResultViewHolder extends BaseItemViewHolder {

    public TextView rateText;
    /**
     * The 0.00% pattern multiplies by 100 and keeps two decimals, so 0.1234f is shown as 12.34%.
     */
    private final DecimalFormat percentFormat = new DecimalFormat("0.00%");

    public AnalyzeResultViewHolder(View itemView, int d) {
        super(itemView, d);
    }

    // 格式化比率为百分比
    private String formatRate(float r) {
        return percentFormat.format(r);
    }

    // 计算并返回文件大小的比率
    private float computeRatio(FileItem fileItem, long totalSize) {
        long size = fileItem.length();
        // This is float division, so 250 bytes out of a 1000-byte total gives 0.25, which is later
        // shown as 25.00%.
        float rate = ((float) size) / totalSize;
        // A negative ratio, such as one from a negative length, is clamped to zero.
        return rate < 0 ? 0 : rate;
    }

    @Override
    public void bind(ItemAdapter.Item i, boolean v) {
        AnalyzeAdapter.ResultItem item = (AnalyzeAdapter.ResultItem) i;
        FileItem fileItem = i.file;

        // load() runs before getName and length are read below.
        if (fileItem instanceof LazyFileItem) {
            ((LazyFileItem) fileItem).load();
        }

        // 设置图标
        ImageLoader.loadIcon(fileItem, icon);
        name.setText(fileItem.getName());

        // 设置文件大小并更新显示
        long size = fileItem.length();
        // A negative length is shown as a size of zero.
        size = size <= 0 ? 0 : size;

        // 更新UI
        check.setClickable(false);
        check.setChecked(i.checked);

        // 根据参数显示或隐藏CheckBox
        check.setVisibility(v ? View.VISIBLE : View.GONE);

        // 显示文件大小
        sizeText.setText(FileNames.formatSize(size));

        // 显示百分比
        float pro = computeRatio(fileItem, item.totalSize);
        rateText.setText(formatRate(pro));
    }

    @Override
    public void findViews() {
        icon = (ImageView) itemView.findViewById(R.id.analyze_result_dir_grid_item_icon);
        name = (TextView) itemView.findViewById(R.id.analyze_result_dir_grid_item_message);
        check = (CheckBox) itemView.findViewById(R.id.analyze_result_dir_grid_item_checkbox);
        sizeText = (TextView) itemView.findViewById(R.id.analyze_result_dir_grid_item_size);
        rateText = (TextView) itemView.findViewById(R.id.analyze_result_dir_grid_item_rate);
    }
}
