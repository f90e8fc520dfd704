package app.core;

/**
 * A dialog button's listener, as DialogOptions holds it.
 */
public interface DialogListener {
}
