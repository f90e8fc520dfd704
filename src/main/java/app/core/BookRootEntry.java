package app.core;

public class BookRootEntry extends CategoryEntry {

    public BookRootEntry(FileItem path) {
        super(path);
    }

    @Override
    protected String getRootPath() {
        return "book://";
    }
}
