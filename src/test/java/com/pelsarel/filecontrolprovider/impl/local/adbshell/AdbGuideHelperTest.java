package com.pelsarel.filecontrolprovider.impl.local.adbshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.HostContext;
import com.pelsarel.filecontrolmanager.module.activity.AdbGuideActivity;
import com.pelsarel.files.manager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppController;
import app.core.IadbClient;
import app.core.PatternTask;
import app.core.PermissionPromptHelper;

/**
 * With the ADB helper not set up, a task that needs a protected folder shows the guide; the user
 * opens the guide screen, sets up the helper, comes back and confirms, and the waiting task goes
 * on once the user service runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdbGuideHelperTest {

    @After
    public void dropHelper() {
        IadbClient.setBinder(null, null);
    }

    @Test
    public void guideOpensAndTheWaitingTaskResumesAfterIt() throws Exception {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = screen.get();
        activity.setTheme(R.style.AppTheme_Default);

        // A task that needs a protected folder asks PermissionPromptHelper, which hands the guide
        // question to TaskRunnable through a TaskDispatcher on the current screen.
        PatternTask controller = new PatternTask() {
            @Override
            public boolean runTask() {
                new PermissionPromptHelper().runAdbCheck();
                return AdbShellHelper.INSTANCE.isAccessible(activity.getCacheDir().getPath());
            }
        };
        controller.start(true);
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof MaterialDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdbGuideActivity.class.getName(), started.getComponent().getClassName());
        AdbGuideActivity guideScreen = Robolectric.buildActivity(AdbGuideActivity.class, started).setup().get();
        assertEquals("Step 3", ((TextView) guideScreen.findViewById(R.id.adb_guide_step_3)).getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals(-1, controller.getResult().code);

        // The user starts the helper as the guide says, and comes back.
        HostContext.installAdbHelper();
        screen.pause().resume();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertFalse(dialog.isShowing());

        for (int i = 0; i < 100 && controller.getResult().code == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, controller.getResult().code);
    }
}
