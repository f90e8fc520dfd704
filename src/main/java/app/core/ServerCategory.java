package app.core;

/**
 * The kinds of saved servers whose scanned status can be cleared together.
 */
public enum ServerCategory {
    SMB,
    FTP,
    SFTP,
    FTPS,
    WEBDAV
}
