/*
 * Fades a DrawerLayout's scrim while a separate ValueAnimator runs a drawer close. The update
 * listener maps the animator's fraction to an alpha that falls from the default scrim's alpha to
 * zero, and writes it as the scrim color. The end listener then closes the drawer without
 * animation and restores the default color 0x99000000, so the next open starts with the normal
 * tint. Both listeners must be attached to the same animator for the fade and the close to line
 * up.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.animation.AnimationUtils;

/**
 * Scrim animation related utilities for a {@link DrawerLayout}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DrawerScrimUtils {

    /**
     * This is the alpha byte of the default scrim color, 0x99 = 153, and it is the fade's starting
     * value.
     */
    private static final int scrimAlpha = Color.alpha(0x99000000);

    @NonNull
    public static ValueAnimator.AnimatorUpdateListener createScrimUpdateListener(@NonNull DrawerLayout drawerLayout) {
        return valueAnimator -> updateScrim(drawerLayout, valueAnimator);
    }

    @NonNull
    public static Animator.AnimatorListener createCloseAnimatorListener(@NonNull DrawerLayout drawerLayout, @NonNull View navigationView) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Passing false closes the drawer immediately, because the scrim has already faded
                // to zero by the time the animation ends.
                drawerLayout.closeDrawer(navigationView, false);
                // Restore the default scrim color
                drawerLayout.setScrimColor(0x99000000);
            }
        };
    }

    private static void updateScrim(DrawerLayout drawerLayout, ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // The alpha runs linearly from 153 at fraction 0 to 0 at fraction 1; at fraction 0.5 the
        // rounded step gives 77.
        int newAlpha = AnimationUtils.lerp(scrimAlpha, 0, animatedFraction);
        // Only the alpha changes; the RGB part of 0x99000000 is black, so the scrim stays black as
        // it fades.
        int color = ColorUtils.setAlphaComponent(0x99000000, newAlpha);
        drawerLayout.setScrimColor(color);
    }
}
