package app.core;

/** Told by a FileLoadTask when loading starts and when the content (or the error) is there. */
public interface ContentLoadListener {
    void onStart();

    void onContentLoaded(StringBuilder content, String encoding, Throwable throwable, int position);
}
