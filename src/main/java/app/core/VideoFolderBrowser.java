package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

/**
 * What the media folder grids share: the gap around their tiles and a folder's label with its
 * count.
 */
public class VideoFolderBrowser {

    /** "Name (count)"; the name alone without a count. */
    public static String buildCountLabel(String name, Object count, Context context) {
        return count == null ? name : context.getString(R.string.folder_count_label, name, String.valueOf(count));
    }

    /** An even gap around every tile of a grid. */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public GridSpacingDecoration(BaseFragment fragment) {
            this.spacing = DeviceUtils.dpToPx(4.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }
}
