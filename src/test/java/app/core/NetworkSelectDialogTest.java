package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelsarel.filecontrolmanager.module.activity.FMNewDriveAuthActivity;
import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The network picker opens each type's own way in and closes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSelectDialogTest {

    private static AppCompatActivity activity;

    /** Opens the picker, picks the entry of the given type and hands back the picker. */
    private static NetworkSelectDialog pick(String type) {
        NetworkSelectDialog picker = new NetworkSelectDialog(activity);
        picker.show();
        GridView grid = picker.dialog.findViewById(R.id.grid_window_new_network_select);
        NetworkListAdapter adapter = (NetworkListAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getType(i).equals(type)) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                return picker;
            }
        }
        throw new AssertionError("no entry " + type);
    }

    private static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachTypeOpensItsDialog() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);

        NetworkSelectDialog picker = pick("sftp");
        assertFalse(picker.isDialogShowing());
        assertEquals("22", ((EditText) latest().findViewById(R.id.port)).getText().toString());
        assertNull(latest().findViewById(R.id.protocol_group));

        pick("nextcloud");
        assertNotNull(latest().findViewById(R.id.protocol_group));

        pick("mega");
        assertNotNull(latest().findViewById(R.id.mega_email));

        pick("dropbox");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMNewDriveAuthActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dropbox", started.getStringExtra("nettype"));

        pick("googledrive");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMNewDriveAuthActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("gdrive", started.getStringExtra("nettype"));
    }
}
