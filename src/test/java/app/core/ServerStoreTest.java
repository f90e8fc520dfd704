package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerStoreTest {

    /** The net password and saved servers: an older version's plain entries move to the encoded form when the app starts its main process. */
    @Test
    public void startMigratesPlainPasswordsAndServerKeys() {
        ServerStore store = ServerStore.getInstance();
        Context app = FMApplication.getInstance();
        store.setPsdEncode(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("key_net_psd", "plain").apply();
        String url = "sftp://fm:pw@127.0.0.1:2222/home/";
        SharedPreferences servers = app.getSharedPreferences("prefs_server_list_ftp", Context.MODE_PRIVATE);
        servers.edit().putString(url, "box~~1000").apply();

        MainProcessInitializer.init();

        assertTrue(store.isPsdEncode());
        assertEquals("plain", store.getNetPassword());
        store.setNetPassword("s3cret");
        assertFalse(prefs.getString("key_net_psd", "").contains("s3cret"));
        assertEquals("s3cret", store.getNetPassword());
        assertFalse(servers.contains(url));
        assertEquals("box", store.getServerPassword(url));
        List<FileItem> items = new ArrayList<>();
        store.loadFtpItems(items);
        assertEquals(1, items.size());
        assertEquals(url, items.get(0).getPath());
        assertEquals(ServerType.SFTP, items.get(0).getFileKind());
    }

    /** A found server that the user saves is no longer marked as found by the scan. */
    @Test
    public void savingAScannedServerClearsItsScannedMark() {
        ServerStore store = ServerStore.getInstance();
        store.setPsdEncode(true);
        String url = "smb://fm:pw@127.0.0.1/";
        store.addServer(url, "box", true);
        assertTrue(store.isScannedServer(url));

        store.putServer(url, "box", true);
        assertFalse(store.isScannedServer(url));
    }
}
