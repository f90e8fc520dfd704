/*
 * Stores and looks up rows of the archive_lists table that pair an archive path with an unzip path
 * and a zip status. Every path is first run through PathUtils4.normalizePath so differently
 * written forms of one path hit the same row. Empty input returns early, and any exception is
 * printed and swallowed, leaving getArchive to return null.
 */
package app.core;

import android.database.DatabaseUtils;
import android.text.TextUtils;

public class ArchiveDatabase {

    public static ArchiveRecord getArchive(String unzipPath) {

        if (TextUtils.isEmpty(unzipPath)) {
            return null;
        }

        try {
            unzipPath = PathUtils4.normalizePath(unzipPath);

            return ArchiveDbHelper.getInstance().queryArchive(unzipPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveArchive(String archivePath, String unzipPath, boolean zipStatus) {

        if (TextUtils.isEmpty(archivePath) || TextUtils.isEmpty(unzipPath)) {
            return;
        }

        try {
            archivePath = PathUtils4.normalizePath(archivePath);
            unzipPath = PathUtils4.normalizePath(unzipPath);

            ArchiveDbHelper arcHelper = ArchiveDbHelper.getInstance();
            // REPLACE overwrites a row that collides on a unique key instead of failing;
            // sqlEscapeString quotes each path, and the status is stored as 1 or 0.
            arcHelper.execSql("replace into archive_lists (" +
                    "archive_path,unzip_path,zip_status) values (" +
                    DatabaseUtils.sqlEscapeString(archivePath) + "," +
                    DatabaseUtils.sqlEscapeString(unzipPath) + "," +
                    (zipStatus ? 1 : 0) + " )" +
                    ";");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void deleteArchive(String unzipPath) {
        if (TextUtils.isEmpty(unzipPath)) {
            return;
        }
        try {
            String archivePath = PathUtils4.normalizePath(unzipPath);
            ArchiveDbHelper arcHelper = ArchiveDbHelper.getInstance();
            // The argument, after normalizing, is matched against the archive_path column.
            arcHelper.execSql("delete from archive_lists where " +
                    "archive_path = " + DatabaseUtils.sqlEscapeString(archivePath) + ";");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ArchiveRecord {
        public long archiveId;
        public String archivePath;
        public String unzipPath;
        public boolean zipStatus;
    }
}
