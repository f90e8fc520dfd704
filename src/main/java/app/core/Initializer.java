package app.core;

public interface Initializer extends Disposable {
    /**
     * Adds a single init call taking a boolean to Disposable.
     */
    void init(boolean z);
}
