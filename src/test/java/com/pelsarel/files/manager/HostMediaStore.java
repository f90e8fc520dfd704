package com.pelsarel.files.manager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Host part: a stand-in for the device's media store (content://media), which Robolectric lacks; HostPackageManager
 * resolves the authority to it for the start and every test. One files table, as the system keeps it; the video,
 * image and audio collections are its rows of that media type, the files collection all rows.
 */
public class HostMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table files(_id integer primary key, _data text, title text, _display_name text,"
                + " bucket_id text, bucket_display_name text, _size integer, date_modified integer,"
                + " mime_type text, datetaken integer, width integer, height integer, duration integer,"
                + " media_type integer)");
        return true;
    }

    private static int mediaType(Uri uri) {
        String path = uri.getPath();
        return path.contains("/video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : path.contains("/images/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : path.contains("/audio/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : 0;
    }

    private static String where(Uri uri, String selection) {
        String own = mediaType(uri) == 0 ? "1=1" : "media_type=" + mediaType(uri);
        if (uri.getLastPathSegment().matches("\\d+")) {
            own += " and _id=" + uri.getLastPathSegment();
        }
        return selection == null ? own : own + " and (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("files", projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("media_type", mediaType(uri));
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
