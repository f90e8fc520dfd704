package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.material.textfield.TextInputLayout;
import com.pelsarel.filecontrolmanager.module.activity.FMHideActivity;

import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.core.ServerStore;
import app.core.StoragePaths;

/** The browser leaves out dot files unless the setting shows them, and what is in the hidden area. */
@RunWith(RobolectricTestRunner.class)
public class HiddenFilesTest {
    private File root;

    @Before
    public void setUp() throws Exception {
        Browsing.allowAllFilesAccess();
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
    }

    private static List<String> names(MainActivity activity) {
        return Browsing.names(activity);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath(Environment.getExternalStorageDirectory().getAbsolutePath());
        return activity;
    }

    @Test
    public void dotFilesShowOnceTheSettingIsOn() throws Exception {
        assertTrue(new File(root, ".config").createNewFile());
        MainActivity activity = start();
        assertFalse(names(activity).contains(".config"));

        FMSettingActivity.setShowHiddenFiles(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(names(activity).contains(".config"));
    }

    @Test
    public void hiddenFileLeavesTheBrowserAndComesBackWhenUnhidden() throws Exception {
        File secret = new File(root, "diary.txt");
        assertTrue(secret.createNewFile());
        StoragePaths.addHidden(secret.getPath());
        StoragePaths.saveHiddenList();
        assertFalse(names(start()).contains("diary.txt"));

        StoragePaths.removeHidden(secret.getPath());
        StoragePaths.saveHiddenList();
        assertTrue(names(start()).contains("diary.txt"));
    }

    @Test
    public void fileHiddenFromTheSelectionListsInTheHiddenAreaBehindItsPasswordAndComesBack() throws Exception {
        assertTrue(new File(root, "diary.txt").createNewFile());
        // The hidden area's password on, as the settings screen turns it on.
        ServerStore.getInstance().setNetPassword("2468");
        FMApplication.getInstance().setHiddenLocked(true);
        MainActivity activity = start();
        Browsing.longPress(activity, "diary.txt");
        ActionMode bar = ReflectionHelpers.getField(activity, "actionMode");
        bar.getMenu().performIdentifierAction(R.id.menu_hide, 0);
        assertFalse(names(activity).contains("diary.txt"));

        Browsing.toolbarAction(activity, R.string.uf);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        FMHideActivity hidden = Robolectric.buildActivity(FMHideActivity.class, request.intent).setup().get();
        MaterialDialog passcode = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) passcode.findViewById(R.id.code_new_passwd_row)).getEditText().setText("2468");
        DialogActionExtKt.getActionButton(passcode, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = hidden.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("diary.txt", ((TextView) row.findViewById(R.id.hide_list_item_name)).getText().toString());

        row.findViewById(R.id.hide_list_delete).performClick();
        hidden.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(activity).receiveResult(request.intent, shadowOf(hidden).getResultCode(), null);
        assertTrue(names(activity).contains("diary.txt"));
    }
}
