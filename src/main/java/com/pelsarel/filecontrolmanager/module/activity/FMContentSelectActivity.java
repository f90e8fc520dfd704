package com.pelsarel.filecontrolmanager.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelsarel.files.manager.R;

import java.io.File;

import app.core.BaseActivity;
import app.core.FolderChooserDialog;
import app.core.PathUtils4;

/**
 * Picks a folder: a folder chooser over the storage; the folder confirmed is returned as the
 * result (a file URI), and the screen closes with the chooser.
 */
public class FMContentSelectActivity extends BaseActivity {
    protected FolderChooserDialog fileChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileChooser = new FolderChooserDialog(this, PathUtils4.getStorageRoot(), PathUtils4.createFolderFilter(), false);
        fileChooser.setFolderOnly(true);
        fileChooser.setTitle(getString(R.string.ag));
        fileChooser.setOnDismissListener(dialog -> finish());
        fileChooser.setPositiveButton(getString(R.string.jx), (dialog, which) -> {
            Intent result = new Intent();
            result.setData(Uri.fromFile(new File(fileChooser.getAbsolutePath())));
            setResult(Activity.RESULT_OK, result);
        });
        fileChooser.setNegativeButton(getString(R.string.js), null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        fileChooser.show();
    }
}
