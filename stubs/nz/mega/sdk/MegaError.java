// Stand-in for the MEGA SDK (nz.mega.sdk, a native library that no Maven repository serves): the
// members that MegaDriveHelper calls, over a folder on this machine in place of MEGA's servers
// (see MegaApiJava.serverRoot).
package nz.mega.sdk;

public class MegaError {
    public static final int API_OK = 0;
    public static final int API_EARGS = -2;
    public static final int API_ENOENT = -9;
    public static final int API_EACCESS = -11;
    public static final int API_EEXIST = -12;
    public static final int API_EINCOMPLETE = -13;

    private final int errorCode;

    MegaError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
