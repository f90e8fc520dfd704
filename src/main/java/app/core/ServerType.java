package app.core;

/**
 * The kind of an item: a file, a folder, a link, an archive, a saved server, or unknown until
 * computed.
 */
public enum ServerType {
    UNKNOWN,
    FILE,
    FOLDER,
    DIRECTORY,
    LINK,
    ARCHIVE,
    /** A folder the app reaches directly. */
    ACCESSIBLE,
    /** A folder reached only through the shell. */
    INACCESSIBLE,
    /** Saved servers, by protocol. */
    SMB,
    FTP,
    FTPS,
    SFTP,
    WEBDAV,
    WEBDAVS,
    /** Saved cloud accounts. */
    NEXTCLOUD,
    YANDEX,
    MEGA;

    /**
     * The kind's key for icon lookups: "folder" for FOLDER.
     */
    public String getKey() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public boolean isFile() {
        return this == FILE;
    }

    /** A saved server or account opens as its root folder. */
    public boolean isDirectory() {
        return this == FOLDER || this == DIRECTORY || this == ACCESSIBLE || this == INACCESSIBLE || compareTo(SMB) >= 0;
    }

    /**
     * The kind of a saved server whose service (scheme) is name, or null for none.
     */
    public static ServerType fromServiceName(String name) {
        if (name == null)
            return null;
        switch (name) {
            case "smb": return SMB;
            case "ftp": return FTP;
            case "ftps": return FTPS;
            case "sftp": return SFTP;
            case "webdav": return WEBDAV;
            case "webdavs": return WEBDAVS;
            case "nextcloud": return NEXTCLOUD;
            case "yandex": return YANDEX;
            case "mega": return MEGA;
            default: return null;
        }
    }
}
