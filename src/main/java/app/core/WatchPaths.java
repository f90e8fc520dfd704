package app.core;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The paths the file monitor watches: the storage roots it scans, and the target paths it
 * reports once they are there.
 */
public final class WatchPaths {
    private static final CopyOnWriteArrayList<String> targets = new CopyOnWriteArrayList<>();

    private WatchPaths() {
    }

    /**
     * The default targets: the public Download folder.
     */
    public static List<String> get() {
        return Collections.singletonList(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
    }

    static void addTargets(List<String> paths) {
        targets.addAllAbsent(paths);
    }

    public static List<String> getTargetPaths() {
        return new ArrayList<>(targets);
    }

    /**
     * The roots of the mounted storage volumes, each ending in "/".
     */
    public static List<String> getMountedRoots() {
        List<String> roots = new ArrayList<>();
        roots.add(PathUtils4.getStorageRoot() + "/");
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                String name = volume.getName();
                if (!name.equals("emulated") && !name.equals("self") && volume.isDirectory() && volume.canRead()) {
                    roots.add(volume.getAbsolutePath() + "/");
                }
            }
        }
        return roots;
    }
}
