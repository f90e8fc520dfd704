package app.core;

/** Told when an operation has finished. */
public interface CompletionListener {
    void onComplete();
}
