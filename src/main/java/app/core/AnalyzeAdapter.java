package app.core;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelsarel.files.manager.R;

import java.util.List;

/**
 * The files of an analysis result, each shown with its size and its share of the result's total.
 */
public class AnalyzeAdapter extends ItemAdapter {

    /** A file of the result and the total its share is taken of. */
    public static class ResultItem extends ItemAdapter.Item {
        public long totalSize;
    }

    public AnalyzeAdapter(List<FileItem> files, long totalSize) {
        for (FileItem file : files) {
            ResultItem item = new ResultItem();
            item.file = file;
            item.totalSize = totalSize;
            items.add(item);
        }
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnalyzeResultViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.analyze_result_item, parent, false), viewType);
    }
}
