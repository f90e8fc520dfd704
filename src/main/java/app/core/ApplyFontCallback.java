/*
 * Forwards a font load result to a TypefaceListener unless cancelled. A retrieved typeface is
 * passed on as is, while a failed retrieval passes the fallback typeface given to the constructor
 * instead. After cancel() the flag stays set, so neither callback reaches the listener and a late
 * font is dropped.
 */
package app.core;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;
import com.google.android.material.resources.TextAppearanceFontCallback;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ApplyFontCallback extends TextAppearanceFontCallback {

    private final Typeface typeface;

    private final TypefaceListener callback;

    private boolean cancelled;

    public ApplyFontCallback(TypefaceListener listener, Typeface typeface) {
        this.typeface = typeface;
        this.callback = listener;
    }

    private void dispatchIfActive(Typeface typeface) {
        if (!cancelled) {
            callback.onFontLoaded(typeface);
        }
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        dispatchIfActive(typeface);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean synchronous) {
        dispatchIfActive(typeface);
    }

    public void cancel() {
        this.cancelled = true;
    }

    public interface TypefaceListener {

        void onFontLoaded(Typeface typeface);
    }
}
