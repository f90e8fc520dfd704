package app.core;

import java.io.File;

public class PicSource extends SchemeSource {

    public PicSource(FileItem f) {
        super(f);
    }

    @Override
    protected String getScheme() {
        // The returned prefix includes the "://" separator, not only the scheme name.
        return "pic://";
    }

    public PicSource(File file) {
        super(file);
    }
}
