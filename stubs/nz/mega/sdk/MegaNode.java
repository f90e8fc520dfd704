// Stand-in for the MEGA SDK (nz.mega.sdk, a native library that no Maven repository serves): the
// members that MegaDriveHelper calls, over a folder on this machine in place of MEGA's servers
// (see MegaApiJava.serverRoot).
package nz.mega.sdk;

import java.io.File;

public class MegaNode {
    final File file;

    MegaNode(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public boolean isFolder() {
        return file.isDirectory();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public long getSize() {
        return file.isFile() ? file.length() : 0;
    }

    /** Seconds since the epoch, as the SDK gives them. */
    public long getModificationTime() {
        return file.lastModified() / 1000;
    }

    public long getCreationTime() {
        return file.lastModified() / 1000;
    }
}
