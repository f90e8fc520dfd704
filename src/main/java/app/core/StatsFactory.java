package app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a drill-down shows at its root: for a grouped path, one group per app with the folders it
 * keeps; for any other path, the files listed there. The filter narrows the files; category is the
 * kind of result asked for, and every kind is listed the same way.
 */
public class StatsFactory {

    /** Null when the path can't be listed. */
    public static BaseStats create(String path, int category, FileFilter2 filter) {
        List<FileItem> files;
        try {
            files = FileProvider.getInstance().listFiles(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!PathUtils4.isGroupedPath(path)) {
            return statsOf(files, filter);
        }
        Map<CacheKey, BaseStats> groups = new LinkedHashMap<>();
        long total = 0;
        for (FileItem app : files) {
            if (app instanceof AppFolderGroup) {
                BaseStats stats = statsOf(new ArrayList<>(((AppFolderGroup) app).children), filter);
                groups.put(new CacheKey(app.getPath()), stats);
                total += stats.getSize();
            }
        }
        return new GroupedStats(groups, 0, groups.size(), total);
    }

    private static BaseStats statsOf(List<FileItem> files, FileFilter2 filter) {
        List<FileItem> kept = new ArrayList<>();
        long size = 0;
        for (FileItem file : files) {
            if (filter == null || filter.accept(file)) {
                kept.add(file);
                size += Math.max(0, file.length());
            }
        }
        return new BaseStats(kept, 0, kept.size(), size);
    }
}
