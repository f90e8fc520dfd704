/*
 * Counts how often each activity was used to open files of each extension, in a single SQLite
 * table behind one shared helper instance. acquire and release reference-count a shared writable
 * database: the first acquire opens it and the release that brings the count back to zero closes
 * it. recordOpen and getRecordsByExtension both bracket their work between these calls. recordOpen
 * writes on a background task, updating the row for an activity and extension or inserting one
 * when none matched; getRecordsByExtension reads the rows for one extension into a map keyed by
 * activity name.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开启的文件推荐应用
 */
public class OpenRecordDatabase extends SQLiteOpenHelper {

    /**
     * Number of acquire calls not yet matched by release; the database handle is opened at 0→1 and
     * closed at 1→0.
     */
    private final AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;


    /**
     * Built when the class loads, using the application context.
     */
    private static OpenRecordDatabase instance = new OpenRecordDatabase();

    private OpenRecordDatabase() {
        this(FMApplication.getInstance());
    }


    public static OpenRecordDatabase getInstance() {
        return instance;
    }

    private OpenRecordDatabase(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising the version alone would not change
        // the table.
        super(context, "openRecomm.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // count defaults to 0 and lastTime holds milliseconds since the epoch, as written by
        // recordOpen.
        db.execSQL("CREATE TABLE IF NOT EXISTS openRecCount(_id INTEGER primary key autoincrement,"
                + "pkgName TEXT NOT NULL,"
                + "activityName TEXT NOT NULL,"
                + "extension TEXT NOT NULL,"
                + "count INTEGER DEFAULT 0,"
                + "lastTime LONG"
                + ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 释放数据库锁*
     */
    public void release() {
        synchronized (this) {
            try {
                // Calls must pair with acquire; earlier releases leave the handle open for the
                // holders still using it.
                if (openCount.decrementAndGet() == 0) {
                    if (database != null) {
                        database.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取数据库锁*
     */
    public void acquire() {
        synchronized (this) {
            try {
                // Only the first holder opens the handle; later holders reuse the same database
                // object.
                if (openCount.incrementAndGet() == 1) {
                    database = instance.getWritableDatabase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void recordOpen(final String packageName, final String activityName, final String extension, final int count) {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                acquire();
                // The timestamp is taken when the background task runs, not when recordOpen is
                // called.
                long temp = System.currentTimeMillis();
                ContentValues values = new ContentValues();
                values.put("pkgName", packageName);
                values.put("activityName", activityName);
                values.put("extension", extension);
                // The count is stored as given and replaces the old value; it is not added to it.
                values.put("count", count);
                values.put("lastTime", temp);

                // Escaped and quoted because these values are concatenated into the WHERE clause.
                String act = DatabaseUtils.sqlEscapeString(activityName);
                String ext = DatabaseUtils.sqlEscapeString(extension);
                // The match uses activity and extension only; the package name is not part of the
                // filter. Zero updated rows means no match, so a new row is inserted.
                int ret = database.update("openRecCount", values, "activityName=" + act + " and extension=" + ext, null);
                if (ret <= 0) {
                    database.insert("openRecCount", null, values);
                }
                release();
            }
        });
    }

    public Map<String, OpenRecord> getRecordsByExtension(String mExtension) {
        acquire();

        Cursor cursor = null;

        Map<String, OpenRecord> container = null;

        try {

            String selName = "extension=" + DatabaseUtils.sqlEscapeString(mExtension);
            String[] tableColumns = new String[]{
                    "pkgName",
                    "activityName",
                    "extension",
                    "count",
                    "lastTime"
            };
            // The first argument requests DISTINCT, so identical rows come back once.
            cursor = database.query(true, "openRecCount",
                    tableColumns, selName, null, null,
                    null, null, null);
            if (cursor == null) {
                // A null cursor gives null rather than an empty map, so callers must handle both.
                return null;
            }
            container = new HashMap<String, OpenRecord>();
            while (cursor.moveToNext()) {
                String pkg = cursor.getString(cursor.getColumnIndex("pkgName"));
                String activity = cursor.getString(cursor.getColumnIndex("activityName"));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                long time = cursor.getLong(cursor.getColumnIndex("lastTime"));
                // Keyed by activity name: two rows with the same activity but different packages
                // leave only the later one. The extension is taken from the argument, not read
                // from the row.
                container.put(activity, new OpenRecord(pkg, activity, mExtension, count, time));
            }
            return container;
        } catch (Exception e) {
            e.printStackTrace();
            // Records read before the failure are still returned
            return container;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs on every return path, including the early null return, so the acquire above is
            // always matched.
            release();
        }
    }


    /**
     * Plain holder for one table row, with fields filled exactly as stored.
     */
    public static class OpenRecord {
        public String packageName;
        public String activityName;
        public String extension;
        public int count;
        public long lastTime;

        public OpenRecord() {
        }

        public OpenRecord(String packageName, String activityName, String extension, int count, long lastTime) {
            this.packageName = packageName;
            this.activityName = activityName;
            this.extension = extension;
            this.count = count;
            this.lastTime = lastTime;
        }
    }
}
