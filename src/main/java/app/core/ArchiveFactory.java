package app.core;

import java.io.IOException;

/**
 * Opens an archive for ArchiveBrowser. Every format is read through the 7-Zip binding
 * (ClosableArchive), so the default and the fallback backend are the same.
 */
public class ArchiveFactory {

    public static Archive create(String path, String encoding, boolean listNow) throws IOException {
        return new ClosableArchive(path, encoding);
    }

    public static Archive load(String path, String encoding, boolean listNow, String backend) throws IOException {
        return new ClosableArchive(path, encoding);
    }
}
