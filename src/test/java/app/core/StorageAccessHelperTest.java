package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.core.StorageConstants.PickTask;

/** A task that must write where only a granted document tree may asks the user for the tree. */
@RunWith(RobolectricTestRunner.class)
public class StorageAccessHelperTest {
    private FileAccessBridgeTest.Screen screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(FileAccessBridgeTest.Screen.class).setup().get();
    }

    private MaterialDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof MaterialDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String title(MaterialDialog dialog) {
        return ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_title)).getText().toString();
    }

    @Test
    public void removableVolumeWithoutGrantOpensThePickerAndTheTaskGoesOnOnceGranted() throws Exception {
        AppController controller = new AppController() {
            @Override
            public boolean runTask() {
                return StoragePolicy.requestAccess("/storage/1234-ABCD/Music");
            }
        };
        controller.setDispatcher(new TaskDispatcher(screen));
        controller.start(true);

        MaterialDialog dialog = awaitDialog();
        assertEquals(screen.getString(R.string.a5k), title(dialog));
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(4127, picker.requestCode);
        Uri initial = picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        assertEquals("1234-ABCD:", DocumentsContract.getTreeDocumentId(initial));
        assertEquals(-1, controller.getResult().code);

        Uri granted = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-ABCD:");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(granted));
        for (int i = 0; i < 200 && controller.getResult().code == -1; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, controller.getResult().code);
    }

    @Test
    public void newerDocumentsUiGetsTheTutorialPromptForAndroidData() throws Exception {
        PackageInfo docsUi = new PackageInfo();
        docsUi.packageName = "com.google.android.documentsui";
        docsUi.setLongVersionCode(340916000L);
        shadowOf(screen.getPackageManager()).installPackage(docsUi);
        PickTask task = new PickTask("data", null, PathUtils4.getStorageRoot() + "/Android/data", PickTask.DATA);

        new TaskDispatcher(screen).handle(new AppController(), task);

        assertEquals(screen.getString(R.string.docs_ui_dialog_title), title(awaitDialog()));
        assertTrue(task.done);
        assertEquals(3, task.status);
    }
}
