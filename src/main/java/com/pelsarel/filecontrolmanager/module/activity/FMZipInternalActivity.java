/*
 * Turns an incoming archive into a local file path and hands it to MainActivity. onCreate shows a
 * layout with a progress view and runs openArchive on a background thread, so every toast and
 * visibility change is posted back through runOnUiThread. The path comes from the
 * "archive_file_name" extra when it is readable, or else from the intent data: content URIs are
 * copied to a file in the app cache, file URIs lose their scheme, and other strings are used as
 * they are. An unsupported archive ends in a toast naming the file; a supported one is passed on
 * in the same extra.
 */
package com.pelsarel.filecontrolmanager.module.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import app.core.StoragePaths;
import app.core.BackgroundTask;
import app.core.Checksums;
import app.core.BaseActivity;
import app.core.FileNames;
import app.core.StorageRoots;
import app.core.ToastUtils;

import java.io.File;
import java.io.InputStream;

public class FMZipInternalActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                loadArchive(FMZipInternalActivity.this);
            }
        });
    }

    /**
     * The duration 0 is Toast.LENGTH_SHORT.
     */
    private void showToastRes(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(
                        FMZipInternalActivity.this,
                        resId,
                        0
                );
            }
        });
    }

    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(
                        FMZipInternalActivity.this,
                        msg,
                        0
                );
            }
        });
    }

    private void setProgressVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.progress_view).setVisibility(
                        visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Reads the provider's display name and keeps only its last path segment, so the name cannot
     * lead outside the cache directory. An empty name, "." or "..", or any query error, gives
     * null.
     */
    private String queryDisplayName(Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            String[] projection = { OpenableColumns.DISPLAY_NAME };
            cursor = getContentResolver().query(uri, projection, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            if (name != null) {
                name = new File(name).getName();
                if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                    name = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileNames.close(cursor);
        }
        return name;
    }

    static void loadArchive(FMZipInternalActivity activity) {
        activity.openArchive();
    }

    /**
     * Runs on a background thread and touches the UI only through the runOnUiThread helpers above.
     */
    private void openArchive() {
        Intent intent = this.getIntent();
        String fileName = intent.getStringExtra("archive_file_name");
        // Such a name is turned into a URI string below, which replaces the intent's data.
        boolean isSambaUri = fileName != null && StorageRoots.isSafPath(fileName);
        boolean fileNotRead = false;
        if (fileName != null) {
            fileNotRead = !new File(fileName).canRead();
        }
        // The intent data is used when there is no file name extra, when the file cannot be read,
        // or when the name is a path StorageRoots.isSafPath accepts.
        if (fileName == null || fileNotRead || isSambaUri) {
            Uri uri = intent.getData();
            if (uri == null) {
                showToastRes(R.string.a0_);
                finish();
                return;
            }

            String filePath;
            if (isSambaUri) {
                filePath = StorageRoots.toUriString(fileName);
                uri = Uri.parse(filePath);
            } else {
                filePath = Uri.decode(uri.toString());
            }

            if (filePath.startsWith("content://")) {
                setProgressVisible(true);
                try {
                    String displayName = null;
                    String mime = intent.getType();
                    // Only gzip asks the provider for a name; every other type gets a generated
                    // name with an extension taken from the MIME type.
                    if ("application/x-gzip".equalsIgnoreCase(mime)) {
                        displayName = queryDisplayName(uri);
                    }
                    if (displayName == null) {
                        final String extension = Checksums.extensionForMime(mime);
                        displayName = FileNames.generateName() + extension;
                    }

                    File tmp = FileNames.createCacheFile(
                            new StringBuilder()
                                    .append(StoragePaths.APP_DIR)
                                    .append("/cache/")
                                    .append(displayName)
                                    .toString());
                    boolean fallback2 = intent.getBooleanExtra("open_uri_directly",
                            false);
                    // With "open_uri_directly" the URI is read as a stream; otherwise the named
                    // file is copied first, and the stream is used only if that copy throws.
                    if (fallback2) {
                        final FMApplication application = FMApplication.getInstance();
                        final ContentResolver resolver = application.getContentResolver();
                        InputStream input = resolver.openInputStream(uri);
                        FileNames.copyStream(input, tmp);
                    } else {
                        try {
                            FileNames.copyFile(fileName, tmp);
                        } catch (Exception e) {
                            final FMApplication application = FMApplication.getInstance();
                            final ContentResolver resolver = application.getContentResolver();
                            InputStream input = resolver.openInputStream(uri);
                            FileNames.copyStream(input, tmp);
                        }
                    }

                    // From here on the archive is the cache copy, not the original source.
                    fileName = tmp.getAbsolutePath();
                } catch (Exception e) {
                    setProgressVisible(false);
                    showToastRes(R.string.a0f);
                    finish();
                    return;
                }

                setProgressVisible(false);
            } else if (filePath.startsWith("file:///")
                    || filePath.startsWith("FILE:///")) {
                fileName = filePath.substring(7);
            } else {
                fileName = filePath;
            }
        }

        // The file name from the extra is checked here too, even when the intent data was not
        // used.
        if (!Checksums.isSupportedArchive(fileName)) {
            String baseName = FileNames.getBaseName(fileName);
            showToast(String.format(getString(R.string.a0e), baseName));
            finish();
            return;
        }

        Intent target = new Intent(this, MainActivity.class);
        // Single-top with clear-top brings an existing MainActivity to the front with this intent
        // instead of stacking a new one.
        target.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        target.putExtra("archive_file_name", fileName);
        this.startActivity(target);
        finish();
    }
}
