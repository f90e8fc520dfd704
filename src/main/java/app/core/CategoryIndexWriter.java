package app.core;

import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Fills one table of the category index from a walk of a storage folder: the image table with
 * images, grouped as "Download" where DownloadUrlMatcher takes their path, the text table with
 * the documents of DefaultExtensions, the apk table with the APK files, the encrypt table with
 * what EncryptMarkerRule marks. Between walks, Follower keeps the tables in step with the file
 * monitor's reports.
 */
public class CategoryIndexWriter extends BatchedDbWriter {
    private static final String[] TABLES = {"image", "text", "apk", "encrypt"};
    private final File root;
    private final List<String> changed;
    private final String table;
    private final DownloadUrlMatcher downloads = new DownloadUrlMatcher();
    private final EncryptMarkerRule encrypted = new EncryptMarkerRule();

    public CategoryIndexWriter(File root, String table) {
        this(root, null, table);
    }

    private CategoryIndexWriter(File root, List<String> changed, String table) {
        this.root = root;
        this.changed = changed;
        this.table = table;
    }

    /** Indexes the folder into every table that a listing of the app reads. */
    public static void indexAll(File root) {
        for (String table : TABLES) {
            new CategoryIndexWriter(root, table).execute();
        }
    }

    @Override
    protected void writeBatches() {
        if (changed == null) {
            // The walk rebuilds the table, so what went while the app was not running is gone.
            db.clear(table);
            scan(root);
        } else {
            for (String path : changed) {
                update(new File(path));
            }
        }
        enqueue(() -> flushPending(changed == null ? null : new WriteCallback() {
            @Override
            public void onRecordsWritten(List<FileEntity> records) {
            }

            @Override
            public void onIdsWritten(Set<FileEntity> ids) {
            }

            /** A page open on this table's category lists again. */
            @Override
            public void onFlushed() {
                EventBus.getInstance().refreshRoot(table.equals("image") ? "pic://" : table.equals("text") ? "book://" : table.equals("apk") ? "apk://" : "encrypt://");
            }
        }));
    }

    private String tableOf(FileEntity entity) {
        if (encrypted.handleEntry(entity)) {
            return "encrypt";
        }
        if (entity.getFileType() == Checksums.IMAGE) {
            return "image";
        }
        if (SearchFileSystem.isOfType(entity.getName(), false, "apk")) {
            return "apk";
        }
        return Arrays.asList(DefaultExtensions.getDocExtensions().split(";")).contains(entity.getExtension()) ? "text" : null;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            index(dir, file);
        }
    }

    private void index(File dir, File file) {
        // The index keeps extensions with their dot (".pdf"), as QueryOptions asks for them.
        FileEntity entity = FileEntity.create(new FileEntry2(file), file.getPath(), file.getName(), "." + FileNames.extension(file.getPath()));
        if (!table.equals(tableOf(entity))) {
            return;
        }
        entity.setPid(db.folderId(dir.getPath()));
        if (downloads.acceptEntity(entity)) {
            entity.setGroupName("Download");
        }
        insertRecord(entity);
    }

    /**
     * Drops the rows of a changed path (the file, or the files of the folder) and indexes what
     * the path holds now.
     */
    private void update(File file) {
        String path = file.getPath();
        try (Cursor rows = db.queryTable(table + "view", new String[]{"_id"},
                "(folder = ? and name = ?) or folder = ? or substr(folder, 1, ?) = ?",
                new String[]{file.getParent(), file.getName(), path, String.valueOf(path.length() + 1), path + "/"})) {
            while (rows.moveToNext()) {
                queueRemoveId(rows.getLong(0));
            }
        }
        if (file.isDirectory()) {
            scan(file);
        } else if (file.isFile()) {
            index(file.getParentFile(), file);
        }
    }

    @Override
    protected String getTableName() {
        return table;
    }

    /**
     * Follows the file monitor: the paths it reports are collected, and at its batch update they
     * are indexed again as they are then, on the index writers' queue.
     */
    public static class Follower implements FileEventReporter.Listener {
        private final Set<String> paths = new LinkedHashSet<>();

        @Override
        public synchronized void onFileEvent(int eventId, int opCode, String path, int pathType) {
            paths.add(path);
        }

        @Override
        public void onPathEvent(int eventId, String path) {
        }

        @Override
        public synchronized void onUpdate() {
            if (paths.isEmpty()) {
                return;
            }
            List<String> changed = new ArrayList<>(paths);
            paths.clear();
            TaskQueue.getInstance().submit(() -> {
                for (String table : TABLES) {
                    new CategoryIndexWriter(null, changed, table).execute();
                }
            });
        }
    }
}
