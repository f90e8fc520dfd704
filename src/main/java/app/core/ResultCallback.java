/*
 * Receives either a failure Throwable or a success value of type V.
 */
package app.core;

public interface ResultCallback<V> {
    void onFailure(Throwable th);

    void onSuccess(V v);
}
