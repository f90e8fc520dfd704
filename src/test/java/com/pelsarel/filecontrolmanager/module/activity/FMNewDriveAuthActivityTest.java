package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import org.robolectric.RuntimeEnvironment;
import app.core.ServerStore;
import com.dropbox.core.oauth.DbxCredential;
import com.pelsarel.files.manager.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in to Dropbox through the drive sign-in screen keeps the account and its SDK credential
 * in ServerStore; signing out (removing the server) drops the credential.
 */
@RunWith(RobolectricTestRunner.class)
public class FMNewDriveAuthActivityTest {

    @Test
    public void dropboxCredentialIsKeptUntilSignOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMNewDriveAuthActivity.class)
                .putExtra("nettype", "dropbox");
        FMNewDriveAuthActivity activity = Robolectric.buildActivity(FMNewDriveAuthActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.drive_auth_account)).setText("ann");
        ((EditText) activity.findViewById(R.id.drive_auth_token)).setText("sl.token-1");
        activity.findViewById(R.id.drive_auth_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertEquals("dropbox://ann@fake/", path);
        DbxCredential cred = ServerStore.getInstance().getDropboxCredential("ann");
        assertEquals("sl.token-1", cred.getAccessToken());

        ServerStore.getInstance().removeServer(path);
        assertNull(ServerStore.getInstance().getDropboxCredential("ann"));
    }
}
