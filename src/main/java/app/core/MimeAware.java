package app.core;

/**
 * An item that knows its MIME type.
 */
public interface MimeAware {

    String getMimeType();
}
