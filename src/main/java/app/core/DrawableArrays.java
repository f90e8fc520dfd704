package app.core;

import android.graphics.drawable.Animatable;

/**
 * Starts, stops and polls a group of spinner parts.
 */
final class DrawableArrays {
    private DrawableArrays() {
    }

    static boolean anyRunning(Animatable... parts) {
        for (Animatable part : parts) {
            if (part.isRunning()) {
                return true;
            }
        }
        return false;
    }

    static void startAll(Animatable... parts) {
        for (Animatable part : parts) {
            part.start();
        }
    }

    static void stopAll(Animatable... parts) {
        for (Animatable part : parts) {
            part.stop();
        }
    }
}
