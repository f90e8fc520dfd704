package app.core;

import androidx.activity.BackEventCompat;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Listener notified of the progress of a predictive back gesture.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface BackListener {
    /**
     * Each callback gets a non-null BackEventCompat; cancel and invoke take no event.
     */
    void onBackStarted(@NonNull BackEventCompat backEvent);

    void onBackProgressed(@NonNull BackEventCompat backEvent);

    void onBackCancelled();

    void onBackInvoked();
}
