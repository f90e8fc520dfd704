package app.core;

/**
 * The documents of the category index (its text table) under book://, as BookRootEntry items.
 */
public class BookSource extends FileSourceBase {

    public BookSource() {
        super(4);
    }

    @Override
    protected FileItem createFileItem(FileEntry2 entry) {
        return new BookRootEntry(entry);
    }
}
