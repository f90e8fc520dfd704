package app.core;

/**
 * The kind of an item: a file, a folder, a link, or unknown until computed.
 */
public enum ServerType {
    UNKNOWN,
    FILE,
    FOLDER,
    DIRECTORY,
    LINK;

    public boolean isFile() {
        return this == FILE;
    }

    public boolean isDirectory() {
        return this == FOLDER || this == DIRECTORY;
    }
}
