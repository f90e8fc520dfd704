package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.material.textfield.TextInputLayout;
import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.ServerStore;
import app.core.StoragePaths;

/** The hidden area lists a hidden file only after its password, and unhides it. */
@RunWith(RobolectricTestRunner.class)
public class FMHideActivityTest {

    private static void enter(MaterialDialog dialog, String code) {
        TextInputLayout row = dialog.findViewById(R.id.code_new_passwd_row);
        ((EditText) row.getEditText()).setText(code);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hiddenFileIsListedBehindThePasswordAndUnhidden() throws Exception {
        File secret = new File(Environment.getExternalStorageDirectory(), "diary.txt");
        secret.getParentFile().mkdirs();
        assertTrue(secret.createNewFile());
        StoragePaths.addHidden(secret.getPath());
        StoragePaths.saveHiddenList();
        // The hidden-area password on, as the settings screen turns it on.
        ServerStore.getInstance().setNetPassword("2468");
        FMApplication.getInstance().setHiddenLocked(true);

        FMHideActivity activity = Robolectric.buildActivity(FMHideActivity.class).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        enter(dialog, "1111");
        assertTrue(dialog.isShowing());
        enter(dialog, "2468");
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        ListView list = activity.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("diary.txt", ((TextView) row.findViewById(R.id.hide_list_item_name)).getText().toString());
        row.findViewById(R.id.hide_list_delete).performClick();

        assertFalse(StoragePaths.isHidden(secret.getPath()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.hide_list_delete).getVisibility());
    }
}
