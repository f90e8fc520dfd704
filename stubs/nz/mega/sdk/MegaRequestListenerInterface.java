// Stand-in for the MEGA SDK (nz.mega.sdk, a native library that no Maven repository serves): the
// members that MegaDriveHelper calls, over a folder on this machine in place of MEGA's servers
// (see MegaApiJava.serverRoot).
package nz.mega.sdk;

public interface MegaRequestListenerInterface {
    void onRequestStart(MegaApiJava api, MegaRequest request);

    void onRequestUpdate(MegaApiJava api, MegaRequest request);

    void onRequestFinish(MegaApiJava api, MegaRequest request, MegaError e);

    void onRequestTemporaryError(MegaApiJava api, MegaRequest request, MegaError e);
}
