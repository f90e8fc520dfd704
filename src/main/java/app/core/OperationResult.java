/*
 * Immutable holder pairing an integer result code with a message, both fixed at construction.
 */
package app.core;

public class OperationResult {
    private final int code;
    private final String message;

    public OperationResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }
}
