package com.pelsarel.filecontrolmanager;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's FileProvider: hands its files to other apps as content Uris of its authority, whose
 * paths are the file paths under "root" (res/xml/open_file_paths.xml).
 */
public class OpenFileProvider extends FileProvider {

    public static final String AUTHORITY = "com.pelsarel.files.manager.files";

    private static final String ROOT = "/root";

    public static Uri getFileUri(File file) {
        return FileProvider.getUriForFile(FMApplication.getInstance(), AUTHORITY, file);
    }

    public static Uri toContentUri(File file) {
        return getFileUri(file);
    }

    public static boolean isOpenFileUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && AUTHORITY.equals(uri.getAuthority());
    }

    public static File toFile(Uri uri) {
        return new File(uri.getPath().substring(ROOT.length()));
    }
}
