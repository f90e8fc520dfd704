/*
 * Sends the intent that started it on to MainActivity, with its data and extras and the new-task
 * and clear-top flags, then closes.
 */
package com.pelsarel.filecontrolmanager.module.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelsarel.filecontrolmanager.MainActivity;

import app.core.BaseActivity;

public class FMUsbActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
