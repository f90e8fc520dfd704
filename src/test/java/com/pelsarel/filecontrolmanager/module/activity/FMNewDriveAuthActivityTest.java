package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import com.pelsarel.filecontrolprovider.impl.netfs.box.BoxFileCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in to Dropbox through the drive sign-in screen keeps the account and its SDK credential
 * in ServerStore; signing out (removing the server) drops the credential. A Box account is also
 * kept in Box's listing cache until sign-out.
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

    @Test
    public void boxAccountIsInTheCacheUntilSignOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMNewDriveAuthActivity.class)
                .putExtra("nettype", "box");
        FMNewDriveAuthActivity activity = Robolectric.buildActivity(FMNewDriveAuthActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.drive_auth_account)).setText("bob");
        ((EditText) activity.findViewById(R.id.drive_auth_token)).setText("box-token");
        activity.findViewById(R.id.drive_auth_ok).performClick();

        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertEquals("box://bob@fake/", path);
        assertTrue(ServerStore.getInstance().isServerPathPrefixed(path));
        assertNotEquals(0, BoxFileCache.getInstance().getServerId(path));

        ServerStore.getInstance().removeServer(path);
        assertFalse(ServerStore.getInstance().isServerPathPrefixed(path));
        assertEquals(0, BoxFileCache.getInstance().getServerId(path));
    }
}
