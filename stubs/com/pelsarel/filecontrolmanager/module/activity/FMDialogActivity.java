package com.pelsarel.filecontrolmanager.module.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for FMDialogActivity, the chooser and authentication prompt that no file holds yet
 * (issue 6 writes it from its callers). TaskRunnable starts it for a task of type 5 with the
 * extras "needAuth" and "task_id"; here it only closes. Delete this file when FMDialogActivity is
 * written.
 */
public class FMDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
