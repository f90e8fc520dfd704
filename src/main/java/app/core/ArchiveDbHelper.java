package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * The archive list's database: archive_lists keeps, for each archive path, the folder it was
 * extracted to and whether that extraction finished.
 */
public class ArchiveDbHelper extends SQLiteOpenHelper {

    private static ArchiveDbHelper instance;

    private ArchiveDbHelper(Context context) {
        super(context, "archives.db", null, 1);
    }

    public static synchronized ArchiveDbHelper getInstance() {
        if (instance == null) {
            instance = new ArchiveDbHelper(FMApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // archive_path is unique, so saveArchive's REPLACE updates an archive's one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS archive_lists(archive_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "archive_path TEXT NOT NULL UNIQUE,"
                + "unzip_path TEXT,"
                + "zip_status INTEGER DEFAULT 0"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * The paths of all archives in the list, the latest recorded first.
     */
    public java.util.List<String> queryArchivePaths() {
        java.util.List<String> paths = new java.util.ArrayList<>();
        try (Cursor c = getReadableDatabase().query("archive_lists", new String[] {"archive_path"},
                null, null, null, null, "archive_id desc")) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        return paths;
    }

    /**
     * The row of the archive at this path, or null.
     */
    public ArchiveDatabase.ArchiveRecord queryArchive(String archivePath) {
        try (Cursor c = getReadableDatabase().query("archive_lists",
                new String[] {"archive_id", "archive_path", "unzip_path", "zip_status"},
                "archive_path = ?", new String[] {archivePath}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            ArchiveDatabase.ArchiveRecord record = new ArchiveDatabase.ArchiveRecord();
            record.archiveId = c.getLong(0);
            record.archivePath = c.getString(1);
            record.unzipPath = c.getString(2);
            record.zipStatus = c.getInt(3) != 0;
            return record;
        }
    }
}
