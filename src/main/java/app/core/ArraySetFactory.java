/*
 * Returns a new empty, raw-typed android.util.ArraySet on every call.
 */
package app.core;

import android.util.ArraySet;

public final class ArraySetFactory {
    public static ArraySet newArraySet() {
        return new ArraySet();
    }
}
