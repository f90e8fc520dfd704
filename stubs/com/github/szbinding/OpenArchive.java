// Stand-in for com.github.szbinding.OpenArchive (the 7-Zip binding, not served): the result of
// opening an archive. resultCode: 0 opened, 7 not an archive, 8 damaged (isBroke), 9 wrong or
// missing password.
package com.github.szbinding;

public class OpenArchive {
    private final InArchive inArchive;
    private final int resultCode;
    private final boolean wrongPassword;
    private final boolean broke;
    private String archivePath;

    OpenArchive(InArchive inArchive, int resultCode, boolean wrongPassword, boolean broke, String archivePath) {
        this.inArchive = inArchive;
        this.resultCode = resultCode;
        this.wrongPassword = wrongPassword;
        this.broke = broke;
        this.archivePath = archivePath;
    }

    /** Null when the archive did not open. */
    public InArchive getInArchive() {
        return inArchive;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean getWrongPassword() {
        return wrongPassword;
    }

    public boolean isBroke() {
        return broke;
    }

    public String getArchivePath() {
        return archivePath;
    }

    public void setArchivePath(String archivePath) {
        this.archivePath = archivePath;
    }

    public void close() {
    }
}
