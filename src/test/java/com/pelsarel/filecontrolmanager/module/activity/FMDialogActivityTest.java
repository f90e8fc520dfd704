package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.material.textfield.TextInputLayout;
import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppController;
import app.core.ServerStore;
import app.core.StorageConstants;
import app.core.TaskDispatcher;

/**
 * A task that needs the user's passcode raises the prompt through an alarm, and goes on once the
 * right passcode is entered.
 */
@RunWith(RobolectricTestRunner.class)
public class FMDialogActivityTest {

    @Test
    public void taskWaitsForThePasscodeAndGoesOnOnceItIsEntered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerStore.getInstance().setNetPassword("1234");
        AppController controller = new AppController() {
            @Override
            public boolean runTask() {
                dispatcher.handle(this, new StorageConstants.TaskResult(5));
                waitForResume();
                return !isCancelled();
            }
        };
        controller.setDispatcher(new TaskDispatcher(app));
        controller.start(true);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (int i = 0; i < 200 && alarms.peekNextScheduledAlarm() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent prompt = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(FMDialogActivity.class.getName(), prompt.getComponent().getClassName());
        FMDialogActivity screen = Robolectric.buildActivity(FMDialogActivity.class, prompt).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        TextInputLayout field = dialog.findViewById(R.id.code_new_passwd_row);

        field.getEditText().setText("0000");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(-1, controller.getResult().code);

        field.getEditText().setText("1234");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        for (int i = 0; i < 200 && controller.getResult().code == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, controller.getResult().code);
        assertTrue(screen.isFinishing());
    }
}
