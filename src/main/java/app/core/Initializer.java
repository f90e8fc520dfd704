package app.core;

import kotlinx.coroutines.DisposableHandle;

public interface Initializer extends DisposableHandle {
    /**
     * Adds a single init call taking a boolean to DisposableHandle.
     */
    void init(boolean z);
}
