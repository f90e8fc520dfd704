/*
 * Self-typed interface: filterByType takes a class and a Condition, returning implementing type T.
 */
package app.core;

import androidx.annotation.NonNull;

public interface ClassFilterable<T extends ClassFilterable<T>> {

    @NonNull
    <U> T filterByType(@NonNull Class<U> clz, @NonNull Condition<? super U> filter);
}
