package app.core;

import android.content.Context;

import com.pelsarel.filecontrolmanager.module.recent.entity.RecentFileSelectTypeItem;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The file types of the recent files' filter, and the type of a file.
 */
public final class RecentTypeItems {

    private RecentTypeItems() {
    }

    /** Every type, none chosen. */
    public static List<RecentFileSelectTypeItem> getDefaultItems(Context context) {
        List<RecentFileSelectTypeItem> items = new ArrayList<>();
        items.add(new RecentFileSelectTypeItem(Checksums.IMAGE, context.getString(R.string.recent_type_images)));
        items.add(new RecentFileSelectTypeItem(Checksums.VIDEO, context.getString(R.string.recent_type_videos)));
        items.add(new RecentFileSelectTypeItem(Checksums.AUDIO, context.getString(R.string.recent_type_audio)));
        items.add(new RecentFileSelectTypeItem(RecentFileSelectTypeItem.DOCUMENT, context.getString(R.string.recent_type_documents)));
        items.add(new RecentFileSelectTypeItem(Checksums.ARCHIVE, context.getString(R.string.recent_type_archives)));
        return items;
    }

    /** The type of a file by its name, as the filter's types count it. */
    public static int typeOf(String name) {
        int kind = Checksums.kindOf(name);
        if (kind == Checksums.UNKNOWN && (DefaultExtensions.getDocExtensions() + ";")
                .contains("." + FileNames.extension(name).toLowerCase(Locale.ROOT) + ";")) {
            return RecentFileSelectTypeItem.DOCUMENT;
        }
        return kind;
    }
}
