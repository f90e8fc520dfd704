package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.pelsarel.files.manager.R;
import java.util.function.BooleanSupplier;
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
 * sign-in screen; with them but offline, a toast. Google's sign-in result goes through the code
 * exchange (DriveTokenService's stand-in) and the account is kept as a "googledrive" path until
 * sign-out; a refused code shows the sign-in error.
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

        FMNewDriveAuthActivity auth = Robolectric.buildActivity(FMNewDriveAuthActivity.class, started.intent).setup().get();
        ((EditText) auth.findViewById(R.id.drive_auth_account)).setText("ann");
        ((EditText) auth.findViewById(R.id.drive_auth_token)).setText("ya29.token");
        auth.findViewById(R.id.drive_auth_ok).performClick();
        assertTrue(ServerStore.getInstance().isServerPathPrefixed("googledrive://ann@fake/"));
    }

    @Test
    public void signedInAccountIsKeptAsAGoogledrivePathUntilSignOut() throws Exception {
        DriveTokenService.accounts.put("googledrive", "ann");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DriveAuthManager.getInstance().onActivityResult(activity, 4145, Activity.RESULT_OK, signInResult("4/code"));
        awaitToastOr(() -> ServerStore.getInstance().isServerPathPrefixed("googledrive://ann@fake/"));
        assertTrue(ServerStore.getInstance().isServerPathPrefixed("googledrive://ann@fake/"));

        ServerStore.getInstance().removeServer("googledrive://ann@fake/");
        assertFalse(ServerStore.getInstance().isServerPathPrefixed("googledrive://ann@fake/"));
    }

    @Test
    public void refusedCodeShowsTheSignInError() throws Exception {
        DriveTokenService.accounts.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DriveAuthManager.getInstance().onActivityResult(activity, 4145, Activity.RESULT_OK, signInResult("4/bad"));
        awaitToastOr(() -> false);
        assertEquals(activity.getString(R.string.a34), ShadowToast.getTextOfLatestToast());
    }

    /** What Google's sign-in screen hands back: a success status and an account with its code. */
    private static Intent signInResult(String serverAuthCode) {
        GoogleSignInAccount account = mock(GoogleSignInAccount.class);
        when(account.getServerAuthCode()).thenReturn(serverAuthCode);
        return new Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount", account);
    }

    /** Lets the code exchange's task finish and post its result to the main thread. */
    private static void awaitToastOr(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
