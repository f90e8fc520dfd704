/*
 * Immutable value holding a dialog's context, title and positive and negative listeners. AutoValue
 * generates the implementation, including equals, hashCode and a null check for each property not
 * marked @Nullable.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class DialogOptions {
    public static DialogOptions create(Context context, DialogListener positiveListener,
                                       DialogListener negativeListener, String title) {
        // The arguments are reordered to match the getter declaration order, which the generated
        // constructor follows.
        return new AutoValue_DialogOptions(context, title, positiveListener, negativeListener);
    }

    public abstract Context getContext();

    @NonNull
    public abstract String getTitle();

    public abstract DialogListener getPositiveListener();

    public abstract DialogListener getNegativeListener();
}
