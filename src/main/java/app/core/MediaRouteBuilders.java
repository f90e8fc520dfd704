/*
 * Returns a new MediaRoute2Info.Builder for the given route id and name.
 */
package app.core;

import android.media.MediaRoute2Info;

public final class MediaRouteBuilders {
    public static MediaRoute2Info.Builder createBuilder(String str, CharSequence charSequence) {
        return new MediaRoute2Info.Builder(str, charSequence);
    }
}
