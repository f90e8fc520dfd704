package app.core;

/**
 * An error that carries the failure it wraps as its cause.
 */
public class ErrorWrapper extends RuntimeException {

    public ErrorWrapper(Throwable cause) {
        super(cause);
    }
}
