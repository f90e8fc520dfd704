package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import androidx.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.pelsarel.filecontrolmanager.module.activity.FMDetailsActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMSelectInternalActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.BaseFragment;
import app.core.BaseMenuBar;
import app.core.PathUtils4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the browser's selection bar and menu, on files the test made in the storage. */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {
    private File docs;
    private File backup;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Browsing.allowAllFilesAccess();
        File root = Environment.getExternalStorageDirectory();
        docs = new File(root, "Docs");
        backup = new File(root, "Backup");
        write(docs, "a.txt", "new");
        write(docs, "b.txt", "bee");
        write(docs, "c.txt", "sea");
        write(backup, "a.txt", "old");
        write(backup, "c.txt", "old sea");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath(docs.getAbsolutePath());
        Browsing.shown(activity);
    }

    @After
    public void settle() {
        Browsing.shown(activity);
    }

    private static void write(File folder, String name, String text) throws Exception {
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** A long press on the first row starts selecting, a tap ticks each other one. */
    private BaseFragment select(String... names) {
        BaseFragment browser = Browsing.shown(activity);
        Browsing.longPress(activity, names[0]);
        for (int i = 1; i < names.length; i++) {
            Browsing.tap(activity, names[i]);
        }
        return browser;
    }

    private ActionMode bar() {
        return ReflectionHelpers.getField(activity, "actionMode");
    }

    private void act(int id) {
        bar().getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MaterialDialog dialog() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void copyThenPasteInAnotherFolderAsksOnAClashAndReplacesForAll() throws Exception {
        select("a.txt", "b.txt", "c.txt");
        act(R.id.menu_copy);
        assertFalse(Browsing.shown(activity).isSelectionMode());
        activity.openPath(backup.getAbsolutePath());
        Browsing.shown(activity);
        ((View) pasteBarEntry(R.string.menu_paste).getParent()).performClick();

        MaterialDialog dialog = dialog();
        assertNotNull("the clash asks", dialog);
        // No replaces the file in the target; apply to all answers the later clash (c.txt) alike
        ((CheckBox) dialog.findViewById(R.id.apply_to_all)).setChecked(true);
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        await(() -> "sea".equals(readQuietly(new File(backup, "c.txt"))));

        assertEquals("new", read(new File(backup, "a.txt")));
        assertEquals("bee", read(new File(backup, "b.txt")));
        assertEquals("sea", read(new File(backup, "c.txt")));
        assertTrue("a copy keeps the source", new File(docs, "a.txt").exists());
    }

    @Test
    public void cutThenPasteMovesTheFiles() throws Exception {
        select("b.txt");
        act(R.id.menu_cut);
        activity.openPath(backup.getAbsolutePath());
        Browsing.shown(activity);
        ((View) pasteBarEntry(R.string.menu_paste).getParent()).performClick();
        await(() -> Browsing.names(activity).contains("b.txt"));

        assertEquals("bee", read(new File(backup, "b.txt")));
        assertFalse(new File(docs, "b.txt").exists());
    }

    @Test
    public void copyShowsThePasteBarWhosePasteIsOnlyOnWhereAPasteGoes() throws Exception {
        select("b.txt");
        act(R.id.menu_copy);
        View card = activity.findViewById(R.id.tools_bottom_container);
        assertEquals(View.VISIBLE, card.getVisibility());
        activity.onHomeClicked();
        assertFalse("no paste on the home page", pasteBarEntry(R.string.menu_paste).isEnabled());
        activity.openPath(backup.getAbsolutePath());
        Browsing.shown(activity);
        TextView paste = pasteBarEntry(R.string.menu_paste);
        assertTrue(paste.isEnabled());

        ((View) paste.getParent()).performClick();
        await(() -> Browsing.names(activity).contains("b.txt"));
        assertEquals("bee", read(new File(backup, "b.txt")));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void cancelLeavesThePasteBar() {
        select("b.txt");
        act(R.id.menu_cut);
        ((View) pasteBarEntry(android.R.string.cancel).getParent()).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tools_bottom_container).getVisibility());
    }

    @Test
    public void backLeavesThePasteBarForTheToolbarsActions() {
        select("b.txt");
        act(R.id.menu_copy);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.tools_bottom_container).getVisibility());
        assertEquals(docs.getAbsolutePath(), activity.getCurrentPath());
        Menu menu = ((Toolbar) activity.findViewById(R.id.tool_top)).getMenu();
        assertTrue("the toolbar's actions come back", menu.findItem(R.id.menu_overflow).isVisible());
    }

    /** The button of the bottom bar's entry with the title. */
    private TextView pasteBarEntry(int title) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tools_bottom_container)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView button = bar.getChildAt(i).findViewById(R.id.btn_menu_bottom);
            if (activity.getString(title).contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no entry " + activity.getString(title));
    }

    /** The bars of a closed main screen stop following the show-name setting; the open one's do. */
    @Test
    public void aClosedScreensBottomBarsNoLongerFollowTheShowNameSetting() {
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        Browsing.shown(closed.get());
        BaseMenuBar closedBar = closed.get().getToolbar().preferences.getBar("paste_mode");
        closed.pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_toolbar_show_name", false).commit();
        FMApplication.getInstance().dispatchSettingChanged("key_toolbar_show_name", false);
        shadowOf(Looper.getMainLooper()).idle();
        BaseMenuBar openBar = activity.getToolbar().preferences.getBar("paste_mode");
        assertEquals("", ((TextView) openBar.getItem(0).getItemView().findViewById(R.id.btn_menu_bottom)).getText().toString());
        assertEquals(activity.getString(R.string.menu_paste),
                ((TextView) closedBar.getItem(0).getItemView().findViewById(R.id.btn_menu_bottom)).getText().toString());
    }

    @Test
    public void deleteAsksThenPutsTheFileInTheRecycleBin() throws Exception {
        select("b.txt");
        act(R.id.menu_delete);
        MaterialDialog dialog = dialog();
        assertTrue(new File(docs, "b.txt").exists());
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        await(() -> !Browsing.names(activity).contains("b.txt"));

        assertFalse(new File(docs, "b.txt").exists());
        File bin = new File(PathUtils4.getRecycleDir(docs.getAbsolutePath()));
        assertEquals("bee", read(new File(bin, "b.txt")));
    }

    @Test
    public void renameGivesTheFileTheNewName() throws Exception {
        select("b.txt");
        act(R.id.menu_rename);
        MaterialDialog dialog = dialog();
        assertEquals("b.txt", DialogInputExtKt.getInputField(dialog).getText().toString());
        DialogInputExtKt.getInputField(dialog).setText("bee.txt");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        assertEquals("bee", read(new File(docs, "bee.txt")));
        assertFalse(new File(docs, "b.txt").exists());
        assertTrue(Browsing.names(activity).contains("bee.txt"));
    }

    @Test
    public void renameOntoANameThatExistsIsRefusedAndBothFilesStay() throws Exception {
        select("b.txt");
        act(R.id.menu_rename);
        MaterialDialog dialog = dialog();
        DialogInputExtKt.getInputField(dialog).setText("a.txt");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        assertEquals(activity.getString(R.string.a4w), ShadowToast.getTextOfLatestToast());
        assertEquals("new", read(new File(docs, "a.txt")));
        assertEquals("bee", read(new File(docs, "b.txt")));
    }

    @Test
    public void aFolderListsSortedByNameAtOnce() {
        new File(docs, "Old").mkdir();
        activity.openPath(docs.getAbsolutePath());
        assertEquals(List.of("Old", "a.txt", "b.txt", "c.txt"), Browsing.names(activity));
    }

    @Test
    public void aCopyShowsItsProgressNotificationUntilItEnds() throws Exception {
        select("a.txt");
        act(R.id.menu_copy);
        activity.openPath(backup.getAbsolutePath());
        Browsing.shown(activity);
        ((View) pasteBarEntry(R.string.menu_paste).getParent()).performClick();
        // the copy waits on the clash's question, its notification up
        MaterialDialog dialog = dialog();
        ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.size());
        assertEquals(activity.getString(R.string.task_copying),
                notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        await(() -> notifications.size() == 0);
        assertEquals("new", read(new File(backup, "a.txt")));
        assertEquals(0, notifications.size());
    }

    @Test
    public void aLongPressShowsTheEditBarWhoseDeleteDeletes() throws Exception {
        Browsing.longPress(activity, "b.txt");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tools_bottom_container).getVisibility());
        TextView delete = pasteBarEntry(R.string.aj);
        assertTrue(delete.isEnabled());
        ((View) delete.getParent()).performClick();
        DialogActionExtKt.getActionButton(dialog(), WhichButton.POSITIVE).performClick();
        await(() -> !Browsing.names(activity).contains("b.txt"));

        assertFalse(new File(docs, "b.txt").exists());
        assertEquals(View.GONE, activity.findViewById(R.id.tools_bottom_container).getVisibility());
    }

    @Test
    public void newFolderAndNewFileAreMadeInTheFolderShown() throws Exception {
        Browsing.toolbarAction(activity, R.string.menu_new_folder);
        MaterialDialog dialog = dialog();
        DialogInputExtKt.getInputField(dialog).setText("Letters");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        Browsing.toolbarAction(activity, R.string.menu_new_file);
        dialog = dialog();
        DialogInputExtKt.getInputField(dialog).setText("todo.txt");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        assertTrue(new File(docs, "Letters").isDirectory());
        assertTrue(new File(docs, "todo.txt").isFile());
        assertTrue(Browsing.names(activity).containsAll(List.of("Letters", "todo.txt")));
    }

    @Test
    public void selectionBarSelectsAllNoneAndTheInterval() {
        BaseFragment browser = select("a.txt", "c.txt");
        activity.findViewById(R.id.tool_select_interval).performClick();
        assertEquals(3, browser.getItems().size());
        activity.findViewById(R.id.tool_select_none).performClick();
        assertTrue(browser.getItems().isEmpty());
        activity.findViewById(R.id.tool_select_all).performClick();
        assertEquals(3, browser.getItems().size());
        bar().invalidate();
        assertEquals("3/3", ((android.widget.TextView) activity.findViewById(R.id.selected_info)).getText().toString());
    }

    @Test
    public void propertiesOpenTheDetailsOfTheFile() {
        select("a.txt");
        act(R.id.menu_properties);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(new File(docs, "a.txt").getAbsolutePath(), details.getStringExtra("extra_path"));
    }

    @Test
    public void shareSendsTheSelectedFiles() throws Exception {
        select("a.txt", "b.txt");
        act(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("com.pelsarel.files.manager.files", uris.get(1).getAuthority());
        assertEquals("bee", new String(activity.getContentResolver().openInputStream(uris.get(1)).readAllBytes(),
                StandardCharsets.UTF_8));
    }

    @Test
    public void openWithOffersTheAppsForTheFile() {
        select("a.txt");
        act(R.id.menu_open_with);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMSelectInternalActivity.class.getName(), chooser.getComponent().getClassName());
    }

    private static String readQuietly(File file) {
        try {
            return read(file);
        } catch (Exception e) {
            return null;
        }
    }
}
