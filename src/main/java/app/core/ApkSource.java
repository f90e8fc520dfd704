package app.core;

/**
 * The APK files of the category index (its apk table) under apk://, as the files themselves.
 */
public class ApkSource extends FileSourceBase {

    public ApkSource() {
        super(6);
    }

    @Override
    protected FileItem createFileItem(FileEntry2 entry) {
        return entry;
    }
}
