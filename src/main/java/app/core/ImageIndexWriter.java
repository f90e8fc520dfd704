package app.core;

import java.io.File;

/**
 * Fills the image table of the category index from a walk of a storage folder: one row per image
 * file, grouped as "Download" where DownloadUrlMatcher takes its path.
 */
public class ImageIndexWriter extends BatchedDbWriter {
    private final File root;
    private final DownloadUrlMatcher downloads = new DownloadUrlMatcher();

    public ImageIndexWriter(File root) {
        this.root = root;
    }

    @Override
    protected void writeBatches() {
        scan(root);
        enqueue(() -> flushPending(null));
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
            FileEntity entity = FileEntity.create(new FileEntry2(file), file.getPath(), file.getName(), FileNames.extension(file.getPath()));
            if (entity.getFileType() != Checksums.IMAGE) {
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
        return "image";
    }
}
