// Stand-in for the MEGA SDK (nz.mega.sdk, a native library that no Maven repository serves): the
// members that MegaDriveHelper calls, over a folder on this machine in place of MEGA's servers
// (see MegaApiJava.serverRoot).
package nz.mega.sdk;

public class MegaRequest {
    String link;
    MegaAccountDetails accountDetails;

    public String getLink() {
        return link;
    }

    public MegaAccountDetails getMegaAccountDetails() {
        return accountDetails;
    }
}
