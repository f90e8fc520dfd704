package com.pelsarel.filecontrolmanager.module.activity;

import android.os.Bundle;

import app.core.AppController;
import app.core.BaseActivity;
import app.core.PasscodeDialog;

/**
 * The prompt that a running task raises away from its screen (task type 5, started by an alarm).
 * With "needAuth" it asks for the app's passcode: once it is entered, the task with the id
 * "task_id" goes on; closing the prompt without it cancels that task.
 */
public class FMDialogActivity extends BaseActivity {
    private boolean passed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController task = AppController.getTask(getIntent().getIntExtra("task_id", -1));
        if (task == null || !getIntent().getBooleanExtra("needAuth", false)) {
            finish();
            return;
        }
        PasscodeDialog dialog = PasscodeDialog.getInstance(this, 1);
        dialog.setResultListener(success -> passed = passed || success);
        dialog.addOnDismissListener(d -> {
            if (passed) {
                task.resume();
            } else {
                task.cancel();
            }
            finish();
        });
        dialog.show();
    }
}
