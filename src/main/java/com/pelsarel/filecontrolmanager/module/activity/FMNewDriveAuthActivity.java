package com.pelsarel.filecontrolmanager.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dropbox.core.oauth.DbxCredential;
import com.pelsarel.filecontrolprovider.impl.netfs.box.BoxFileCache;
import com.pelsarel.files.manager.R;

import app.core.BackgroundTask;
import app.core.BaseActivity;
import app.core.NetPathUtils;
import app.core.ServerStore;
import app.core.ToastUtils;
import app.core.YandexDiskDriver;

/**
 * Signs in to the drive named by the "nettype" extra (onedrive, dropbox, box, yandex, gdrive): the
 * user enters the account and the access token the drive's sign-in page gave (a Yandex Disk token
 * is checked with the disk, which names its account). The account is kept in ServerStore (a
 * Google Drive account as a "googledrive" path, as DriveAuthManager keeps it; a Dropbox token also
 * as the SDK's credential; a Box account also in BoxFileCache's server list), and the result
 * carries its path in the "path" extra.
 */
public class FMNewDriveAuthActivity extends BaseActivity {

    private String netType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_new_drive_auth);
        netType = getIntent().getStringExtra("nettype");
        findViewById(R.id.drive_auth_ok).setOnClickListener(v -> onConfirm());
    }

    private void onConfirm() {
        String account = ((EditText) findViewById(R.id.drive_auth_account)).getText().toString().trim();
        String token = ((EditText) findViewById(R.id.drive_auth_token)).getText().toString().trim();
        if (account.isEmpty() || token.isEmpty()) {
            ToastUtils.show(this, R.string.drive_auth_empty, 0);
            return;
        }
        if ("yandex".equals(netType)) {
            // The disk checks the token and names its account; the driver keeps the token.
            BackgroundTask.execute(() -> {
                String name = new YandexDiskDriver().authenticate(token + "#####0");
                runOnUiThread(() -> {
                    if (name == null) {
                        ToastUtils.show(this, R.string.server_refused, 0);
                    } else {
                        signIn(name, token);
                    }
                });
            });
            return;
        }
        signIn(account, token);
    }

    private void signIn(String account, String token) {
        String path = NetPathUtils.buildPath("gdrive".equals(netType) ? "googledrive" : netType, account, "fake", "/");
        if ("dropbox".equals(netType)) {
            ServerStore.getInstance().setDropboxCredential(account, new DbxCredential(token));
        }
        if ("box".equals(netType)) {
            BoxFileCache.getInstance().insertServer(path);
        }
        ServerStore.getInstance().addServerEntry(path, account);
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }
}
