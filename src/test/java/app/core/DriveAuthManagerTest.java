package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.pelsarel.filecontrolmanager.module.activity.FMNewDriveAuthActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The Google Drive sign-in's routes: without Play services (as on this machine) the drive's own
 * sign-in screen; with them but offline, a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveAuthManagerTest {

    /** A device with Play services. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void withoutPlayServicesOpensTheDriveSignInScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DriveAuthManager.getInstance().startDriveSignIn(activity, 2);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FMNewDriveAuthActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("gdrive", started.intent.getStringExtra("nettype"));
        assertEquals(4147, started.requestCode);
    }

    @Test
    @Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void offlineShowsAToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DriveAuthManager.getInstance().startDriveSignIn(activity, 2);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNull(started);
    }
}
