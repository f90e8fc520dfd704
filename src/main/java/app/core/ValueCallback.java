package app.core;

/** Hands one value back to the caller. */
public interface ValueCallback<T> {
    void onValue(T value);
}
