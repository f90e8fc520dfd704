package app.core;

import java.io.File;
import java.util.Arrays;

/**
 * Fills one table of the category index from a walk of a storage folder: the image table with
 * images, grouped as "Download" where DownloadUrlMatcher takes their path, the text table with
 * the documents of DefaultExtensions, the encrypt table with what EncryptMarkerRule marks.
 */
public class CategoryIndexWriter extends BatchedDbWriter {
    private final File root;
    private final String table;
    private final DownloadUrlMatcher downloads = new DownloadUrlMatcher();
    private final EncryptMarkerRule encrypted = new EncryptMarkerRule();

    public CategoryIndexWriter(File root, String table) {
        this.root = root;
        this.table = table;
    }

    /** Indexes the folder into every table that a listing of the app reads. */
    public static void indexAll(File root) {
        for (String table : new String[]{"image", "text", "encrypt"}) {
            new CategoryIndexWriter(root, table).execute();
        }
    }

    @Override
    protected void writeBatches() {
        scan(root);
        enqueue(() -> flushPending(null));
    }

    private String tableOf(FileEntity entity) {
        if (encrypted.handleEntry(entity)) {
            return "encrypt";
        }
        if (entity.getFileType() == Checksums.IMAGE) {
            return "image";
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
            // The index keeps extensions with their dot (".pdf"), as QueryOptions asks for them.
            FileEntity entity = FileEntity.create(new FileEntry2(file), file.getPath(), file.getName(), "." + FileNames.extension(file.getPath()));
            if (!table.equals(tableOf(entity))) {
                continue;
            }
            entity.setPid(db.folderId(dir.getPath()));
            if (downloads.acceptEntity(entity)) {
                entity.setGroupName("Download");
            }
            insertRecord(entity);
        }
    }

    @Override
    protected String getTableName() {
        return table;
    }
}
