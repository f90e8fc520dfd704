package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.pelsarel.files.manager.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.core.DavFilesTest;
import app.core.YandexDiskDriverTest;
import com.pelsarel.filecontrolmanager.module.activity.FMNewDriveAuthActivity;
import nz.mega.sdk.MegaApiJava;
import app.core.DriveTokenService;
import app.core.NetworkListAdapter;
import app.core.PathHelper;
import app.core.ServerStore;
import app.core.ShortcutAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Network places from the home page: the saved servers' list, adding a server there, opening it,
 * and copying files between it and the storage with the selection and the paste bar.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkPlacesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The main screen as the splash opens it, showing the saved servers' list from the home page's Network entry. */
    public static MainActivity openNetwork() {
        Browsing.allowAllFilesAccess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = activity.findViewById(R.id.home_list);
        home.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 720, 8000);
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            ShortcutAdapter.ItemHolder row = (ShortcutAdapter.ItemHolder) home.findViewHolderForAdapterPosition(i);
            if (activity.getString(R.string.home_network).contentEquals(row.title.getText())) {
                row.itemView.performClick();
            }
        }
        assertEquals("scannedserver://", activity.getCurrentPath());
        return activity;
    }

    /** The toolbar's Add server opens the picker, whose entry of the type is picked. */
    public static void pick(MainActivity activity, String type) {
        Browsing.toolbarAction(activity, R.string.add_server_title);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_window_new_network_select);
        NetworkListAdapter adapter = (NetworkListAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getType(i).equals(type)) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the row, copies it, goes to the folder and pastes there; waits for the pasted row. */
    public static void copy(MainActivity activity, String name, Runnable goThere) throws Exception {
        Browsing.longPress(activity, name);
        ReflectionHelpers.<androidx.appcompat.view.ActionMode>getField(activity, "actionMode").getMenu()
                .performIdentifierAction(R.id.menu_copy, 0);
        goThere.run();
        Browsing.shown(activity);
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tools_bottom_container)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView button = bar.getChildAt(i).findViewById(R.id.btn_menu_bottom);
            if (activity.getString(R.string.menu_paste).contentEquals(button.getText())) {
                assertTrue(button.isEnabled());
                bar.getChildAt(i).performClick();
            }
        }
        await(() -> Browsing.names(activity).contains(name));
    }

    private static void fill(MaterialDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Adds a server from the list: a wrong password is refused, then the right one is taken and the server listed. */
    public static void addServer(MainActivity activity, String type, int port, String user, String password, String alias)
            throws Exception {
        pick(activity, type);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        fill(dialog, R.id.domain, "127.0.0.1");
        fill(dialog, R.id.port, String.valueOf(port));
        fill(dialog, R.id.username, user);
        fill(dialog, R.id.password, "wrong");
        fill(dialog, R.id.alias, alias);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue("a wrong password is refused", dialog.isShowing());
        fill(dialog, R.id.password, password);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        await(() -> Browsing.names(activity).contains(alias));
    }

    @Test
    public void webDavServerIsAddedListedOpenedAndCopiedToAndFrom() throws Exception {
        File root = tmp.newFolder("dav");
        Files.write(new File(root, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        docs.mkdirs();
        Files.write(new File(docs, "b.txt").toPath(), "bravo".getBytes(StandardCharsets.UTF_8));
        HttpServer server = DavFilesTest.startServer(root);
        try {
            MainActivity activity = openNetwork();
            addServer(activity, "webdav", server.getAddress().getPort(), "fm", "secret", "dav");

            Browsing.tap(activity, "dav");
            assertTrue(activity.getCurrentPath().startsWith("webdav://"));
            String[] names = new String[2];
            activity.resolvePathNames(activity.getCurrentFragment(), null, activity.getCurrentPath(), names);
            assertEquals("the toolbar shows no password", "127.0.0.1:" + server.getAddress().getPort(), names[0]);
            copy(activity, "a.txt", () -> activity.openPath(docs.getAbsolutePath()));
            assertEquals("alpha", new String(Files.readAllBytes(new File(docs, "a.txt").toPath()), StandardCharsets.UTF_8));

            copy(activity, "b.txt", () -> {
                activity.openPath("scannedserver://");
                Browsing.tap(activity, "dav");
            });
            assertEquals("bravo", new String(Files.readAllBytes(new File(root, "b.txt").toPath()), StandardCharsets.UTF_8));
            activity.onBackPressed();
            assertEquals("back from the server goes to the list", "scannedserver://", activity.getCurrentPath());

            assertTrue("listed after a restart", Browsing.names(openNetwork()).contains("dav"));
        } finally {
            server.stop(0);
        }
    }

    /** What Google's sign-in screen hands back: a success status and an account with its code. */
    private static Intent signInResult() {
        GoogleSignInAccount account = Mockito.mock(GoogleSignInAccount.class);
        Mockito.when(account.getServerAuthCode()).thenReturn("4/code");
        return new Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount", account);
    }

    @Test
    public void driveSignInSavesTheAccountTheCodeExchangeGives() throws Exception {
        MainActivity activity = openNetwork();
        DriveTokenService.accounts.clear();
        activity.onActivityResult(4145, Activity.RESULT_OK, signInResult());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.a34), ShadowToast.getTextOfLatestToast());
        assertFalse(ServerStore.getInstance().isServerPathPrefixed("googledrive://ann@fake/"));

        DriveTokenService.accounts.put("googledrive", "ann");
        activity.onActivityResult(4145, Activity.RESULT_OK, signInResult());
        await(() -> ServerStore.getInstance().isServerPathPrefixed("googledrive://ann@fake/"));
    }

    @Test
    public void yandexDiskAndMegaAccountsAddedThroughNetworkListAndCopyBothWays() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        docs.mkdirs();
        Files.write(new File(docs, "b.txt").toPath(), "bravo".getBytes(StandardCharsets.UTF_8));
        YandexDiskDriverTest yandex = new YandexDiskDriverTest();
        yandex.tmp.create();
        File disk = yandex.startServer();
        // The drive's transfers go through the app's cache folder, set where the storage is mounted.
        PathHelper.init(tmp.newFolder("cache").getPath(), tmp.getRoot().getPath());
        MegaApiJava.serverRoot = tmp.newFolder("mega");
        Files.write(new File(MegaApiJava.serverRoot, "ann@example.com.password").toPath(), "pw".getBytes(StandardCharsets.UTF_8));
        File mega = new File(MegaApiJava.serverRoot, "ann@example.com");
        mega.mkdirs();
        Files.write(new File(mega, "m.txt").toPath(), "mike".getBytes(StandardCharsets.UTF_8));
        try {
            MainActivity activity = openNetwork();
            pick(activity, "yandex");
            FMNewDriveAuthActivity auth = Robolectric.buildActivity(FMNewDriveAuthActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            ((EditText) auth.findViewById(R.id.drive_auth_account)).setText("ann");
            ((EditText) auth.findViewById(R.id.drive_auth_token)).setText("good-token");
            auth.findViewById(R.id.drive_auth_ok).performClick();
            await(() -> Browsing.names(activity).contains("Ann"));
            Browsing.tap(activity, "Ann");
            assertTrue(Browsing.names(activity).containsAll(java.util.List.of("a.txt", "Photos")));
            copy(activity, "a.txt", () -> activity.openPath(docs.getAbsolutePath()));
            assertEquals("alpha", new String(Files.readAllBytes(new File(docs, "a.txt").toPath()), StandardCharsets.UTF_8));
            copy(activity, "b.txt", () -> {
                activity.openPath("scannedserver://");
                Browsing.tap(activity, "Ann");
            });
            assertEquals("bravo", new String(Files.readAllBytes(new File(disk, "b.txt").toPath()), StandardCharsets.UTF_8));

            activity.openPath("scannedserver://");
            pick(activity, "mega");
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            fill(dialog, R.id.mega_email, "ann@example.com");
            fill(dialog, R.id.mega_password, "pw");
            DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
            await(() -> Browsing.names(activity).contains("mega.nz"));
            Browsing.tap(activity, "mega.nz");
            copy(activity, "m.txt", () -> activity.openPath(docs.getAbsolutePath()));
            assertEquals("mike", new String(Files.readAllBytes(new File(docs, "m.txt").toPath()), StandardCharsets.UTF_8));
            copy(activity, "b.txt", () -> {
                activity.openPath("scannedserver://");
                Browsing.tap(activity, "mega.nz");
            });
            assertEquals("bravo", new String(Files.readAllBytes(new File(mega, "b.txt").toPath()), StandardCharsets.UTF_8));
        } finally {
            yandex.tearDown();
        }
    }

}
