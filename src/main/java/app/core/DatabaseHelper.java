package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.util.List;

/**
 * The category index: one table of files per category (the columns FileEntity writes), the folder
 * table their pid points into, and one view per category that adds the folder's path. Users open
 * it and close it again; the last close closes the database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String[] TABLES = {"image", "audio", "video", "text", "apk", "zip", "encrypt", "generic"};
    private static DatabaseHelper instance;
    private SQLiteDatabase db;
    private int users;
    private boolean transactional;

    private DatabaseHelper() {
        super(FMApplication.getInstance(), "category.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table folder(_id integer primary key autoincrement, path text unique)");
        for (String table : TABLES) {
            db.execSQL("create table " + table + "(_id integer primary key autoincrement, pid integer, name text,"
                    + " timecreated integer, lastmodified integer, timeaccess integer, isNomedia integer,"
                    + " isLogPath integer, size integer, filetype integer, extension text, groupname text,"
                    + " pathtype integer, groupType integer, archive integer,"
                    // A file indexed again (reported twice, or found by a walk) replaces its row.
                    + " unique(pid, name) on conflict replace)");
            db.execSQL("create view " + table + "view as select " + table + ".*, folder.path as folder from "
                    + table + " left join folder on " + table + ".pid = folder._id");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void open() {
        if (users++ == 0) {
            db = getWritableDatabase();
        }
    }

    @Override
    public synchronized void close() {
        // The connection itself stays open: the category readers query it without open(), and a
        // writer that finishes must not close it under them.
        if (users > 0 && --users == 0) {
            db = null;
        }
    }

    public synchronized boolean isAcquired() {
        return db != null;
    }

    /** With transactional set, each batch of rows is written in one transaction. */
    public void setTransactional(boolean transactional) {
        this.transactional = transactional;
    }

    private void inBatch(Runnable batch) {
        if (transactional) {
            db.beginTransaction();
        }
        try {
            batch.run();
            if (transactional) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (transactional) {
                db.endTransaction();
            }
        }
    }

    /** Writes the records with FileEntity's insert statement, the columns of every table. */
    public void insertRows(String table, List<CacheRecord> records) {
        SQLiteStatement stat = db.compileStatement(String.format(FileEntity.INSERT_STATEMENT, table));
        try {
            inBatch(() -> {
                for (CacheRecord record : records) {
                    stat.clearBindings();
                    record.bindToStatement(stat);
                    stat.executeInsert();
                }
            });
        } finally {
            stat.close();
        }
    }

    public void updateRows(String table, List<CacheRecord> records) {
        inBatch(() -> {
            for (CacheRecord record : records) {
                db.update(table, record.toUpdateValues(), "_id = ?", new String[]{String.valueOf(record.getId())});
            }
        });
    }

    public void deleteRows(String table, List<Long> ids) {
        inBatch(() -> {
            for (Long id : ids) {
                db.delete(table, "_id = ?", new String[]{String.valueOf(id)});
            }
        });
    }

    public void clear(String table) {
        db.delete(table, null, null);
    }

    public void updateValues(String table, ContentValues values, String where) {
        db.update(table, values, where, null);
    }

    /** The id of the folder row of the path, added when there is none. */
    public long folderId(String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        long id = db.insertWithOnConflict("folder", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id != -1) {
            return id;
        }
        try (Cursor cursor = db.query("folder", new String[]{"_id"}, "path = ?", new String[]{path}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    public Cursor queryTable(String table, String[] columns, String where, String[] args) {
        return getReadableDatabase().query(table, columns, where, args, null, null, null);
    }

    /** Runs the query and hands each row of its result to the callback. */
    public void forEachRow(RowCallback callback, String sql, String[] args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            callback.onBegin(cursor);
            while (cursor.moveToNext()) {
                callback.onRow(cursor);
            }
        } finally {
            cursor.close();
        }
    }

    public interface RowCallback {
        void onRow(Cursor cursor);

        void onBegin(Cursor cursor);
    }
}
