/*
 * Returns a new RoutingSessionInfo.Builder that starts from the given session's values.
 */
package app.core;

import android.media.RoutingSessionInfo;

public final class RoutingSessionInfoBuilders {

    public static RoutingSessionInfo.Builder createBuilder(RoutingSessionInfo sessionInfo) {
        return new RoutingSessionInfo.Builder(sessionInfo);
    }
}
