package com.pelsarel.filecontrolmanager.utils.execption;

/**
 * A cloud drive call that failed for a reason the caller can act on (sign in again, or an operation
 * the drive does not offer).
 */
public class DriveException extends Exception {

    public enum ERROR {
        ERR_AUTH_FAILED,
        ERR_OPERATION_NOT_SUPPORT
    }

    private final ERROR error;

    public DriveException(String message, ERROR error) {
        super(message);
        this.error = error;
    }

    public ERROR getError() {
        return error;
    }
}
