package app.core;

public class BookRootEntry extends SchemeSource {

    public BookRootEntry(FileItem path) {
        super(path);
    }

    @Override
    protected String getScheme() {
        return "book://";
    }
}
