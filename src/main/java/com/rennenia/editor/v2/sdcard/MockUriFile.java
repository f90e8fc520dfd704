package com.rennenia.editor.v2.sdcard;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A document the editor was given as a content Uri, standing as a File: it is there and readable
 * when the resolver opens it, and it is read and written through the resolver.
 */
public class MockUriFile extends File {
    private final ContentResolver resolver;
    private final Uri uri;

    public MockUriFile(Context context, Uri uri) {
        super(uri.getPath());
        this.resolver = context.getContentResolver();
        this.uri = uri;
    }

    public InputStream openInputStream() throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }

    /** Opened to replace the document's content ("wt"). */
    public OutputStream openOutputStream() throws FileNotFoundException {
        return resolver.openOutputStream(uri, "wt");
    }

    @Override
    public boolean canRead() {
        try (InputStream in = openInputStream()) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean exists() {
        return canRead();
    }

    @Override
    public boolean isFile() {
        return canRead();
    }

    /** The provider's display name, else the last segment of the Uri. */
    @Override
    public String getName() {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return super.getName();
    }
}
