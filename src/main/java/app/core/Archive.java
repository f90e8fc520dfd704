package app.core;

import com.pelsarel.compress.model.FPCompressFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * An archive opened for listing and extraction; ClosableArchive reads it through the 7-Zip
 * binding. passwordRequired is set once the archive cannot be listed without a password.
 */
public abstract class Archive {
    protected final String archiveName;
    protected final String mCharsetName;
    protected boolean passwordRequired;

    public Archive(String path, String charset) {
        this.archiveName = path;
        this.mCharsetName = charset;
    }

    public String getCharset() {
        return mCharsetName;
    }

    public abstract void setPassword(String password);

    /** True when the password opens the archive. */
    public abstract boolean unlockWithPassword(String password) throws IOException;

    public abstract void clearEntries();

    public abstract void extractFiles(List<String> sourceFiles, ExtractCallback2 callback) throws IOException;

    public abstract void extractAll(ExtractCallback2 callback) throws IOException;

    public abstract void extractEntry(FPCompressFile entry, ExtractCallback2 callback) throws IOException;

    public abstract File extractToFile(FPCompressFile entry, ExtractCallback2 callback) throws IOException;

    public abstract Iterator<FPCompressFile> iterator2();

    public abstract InputStream getInputStream(String entryName) throws IOException;

    /** Reads the entry into the buffer: its size, or -1. */
    public abstract int readItemBuffer(FPCompressFile entry, byte[] buffer);

    public abstract boolean hasEntries();

    public abstract void reopenArchive() throws IOException;

    public int extractToBuffer(FPCompressFile entry, byte[] buffer) {
        return readItemBuffer(entry, buffer);
    }

    public String getFilePath() {
        return archiveName;
    }

    /** The entry at this path ("/docs/a.txt"; "/" once the tree is linked), or null. */
    public FPCompressFile getEntry(String path) throws IOException {
        for (Iterator<FPCompressFile> it = iterator2(); it.hasNext(); ) {
            FPCompressFile entry = it.next();
            if (entry != null && entry.getPath().equals(path)) {
                return entry;
            }
        }
        return null;
    }

    public FPCompressFile getRoot() throws IOException {
        return getEntry("/");
    }

    /** True when the archive cannot be listed, or one of its entries read, without a password. */
    public boolean isEncrypted() {
        if (passwordRequired) {
            return true;
        }
        for (Iterator<FPCompressFile> it = iterator2(); it.hasNext(); ) {
            FPCompressFile entry = it.next();
            if (entry != null && entry.isEncrypted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the password lists the archive and reads its smallest encrypted file back whole.
     */
    public boolean checkPassword(String password) throws IOException {
        if (!unlockWithPassword(password)) {
            return false;
        }
        FPCompressFile smallest = null;
        for (Iterator<FPCompressFile> it = iterator2(); it.hasNext(); ) {
            FPCompressFile entry = it.next();
            if (entry != null && entry.isEncrypted() && entry.isFile()
                    && (smallest == null || entry.length() < smallest.length())) {
                smallest = entry;
            }
        }
        if (smallest == null) {
            return true;
        }
        setPassword(password);
        return readItemBuffer(smallest, new byte[(int) smallest.length()]) == smallest.length();
    }
}
