// Stand-in for the MEGA SDK (nz.mega.sdk, a native library that no Maven repository serves): the
// members that MegaDriveHelper calls, over a folder on this machine in place of MEGA's servers
// (see MegaApiJava.serverRoot).
package nz.mega.sdk;

public class MegaAccountDetails {
    private final long storageMax;
    private final long storageUsed;

    MegaAccountDetails(long storageMax, long storageUsed) {
        this.storageMax = storageMax;
        this.storageUsed = storageUsed;
    }

    public long getStorageMax() {
        return storageMax;
    }

    public long getStorageUsed() {
        return storageUsed;
    }
}
