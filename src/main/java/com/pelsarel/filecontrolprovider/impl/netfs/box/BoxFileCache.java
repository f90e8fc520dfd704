/*
 * Keeps a SQLite cache of remote file metadata, one row per file or directory, with each row tied
 * to a server and to its parent directory. The shared instance comes from getInstance, which opens
 * the database file only after setBasePath has been called; until then it returns a fresh instance
 * with no database, and every method on that instance returns early with null or 0. Server names
 * map to integer ids through the server_id table, and a static map keeps ids already looked up.
 * syncDirectory reads the cached children of one directory and passes them to syncChildren, which
 * compares them with a fresh listing and then inserts, updates or deletes rows through the
 * single-row methods.
 */
package com.pelsarel.filecontrolprovider.impl.netfs.box;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BoxFileCache {

    /**
     * Mirrors one file_cache row; isDir is 1 for a directory, the only value deleteFile and the
     * type-change check in syncChildren act on.
     */
    public static class FileEntry {
        public int id = 0, serverId = 0, parentId = 0;
        public String path = null;
        public int isDir = 0;
        public String hash = null;
        public int mtime = 0, size = 0, checkTime = 0;
        public int shared = 0;
        public String urlId = null;
        public String tag = null;
    }

    private static BoxFileCache instance = null;
    /**
     * Maps server name to server_id row id and is shared by every instance; getServerId fills it
     * on a lookup that finds a row, and deleteServer removes the name.
     */
    private static HashMap<String, Integer> serverIdCache = new HashMap<String, Integer>();
    private SQLiteDatabase database = null;
    /**
     * Always ends in "/" once set, because the database file name is appended to it directly.
     */
    private static String basePath = null;

    // Builds an SQL string literal, escaping embedded quotes
    private String sqlQuote(String str) {
        // Wraps the text in single quotes and doubles each inner quote, so O'Brien becomes
        // 'O''Brien'; null is stored as an empty string, not as SQL NULL.
        if(str == null)
            return "''";
        else
            return "'" + str.replace("'", "''") + "'";
    }

    /**
     * Needs instance.database already open; creates the three tables only if they are absent, then
     * reads and normalizes the version row; exceptions are printed, not rethrown.
     */
    private static void initTables() {
        try {
            instance.database.execSQL("CREATE TABLE IF NOT EXISTS server_id (id INTEGER PRIMARY KEY,server TEXT UNIQUE)"); // id = server id
            instance.database.execSQL(
                "CREATE TABLE IF NOT EXISTS file_cache (" +
                "id INTEGER PRIMARY KEY" +
                ",server_id INTEGER" +
                ",path TEXT" +
                ",isdir INTEGER" +
                ",hash  TEXT" +
                ",mtime  INTEGER" +
                ",parent_id  INTEGER" +
                ",checktime INTEGER" +
                ",shared INTEGER" +
                ",url_id TEXT" +
                ",size INTEGER" +
                ")");
            instance.database.execSQL("CREATE TABLE IF NOT EXISTS cachedb_version (dbver INTEGER UNIQUE)");
            final int version = getDbVersion();
            upgradeDbVersion(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On an empty version table this inserts the row with value 1 but still returns 0, so on a
     * fresh database upgradeDbVersion runs its UPDATE once; any read error also gives 0.
     */
    private static int getDbVersion() {
        Cursor cursor = null;
        int dbver = 0;
        try {
            cursor = instance.database.query("cachedb_version", new String[] {"dbver"}, null, null, null, null, null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                instance.database.execSQL("INSERT INTO cachedb_version (dbver) values(1)");
                if (cursor != null) {
                    cursor.close();
                }
                return 0;
            }
            cursor.moveToFirst();
            dbver = cursor.getInt(0);
            cursor.close();
            return dbver;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return 0;
       } finally {
            if (cursor != null) {
                cursor.close();
            }
       }
    }

    /**
     * Any stored version other than 1, including the 0 returned for a fresh table, is overwritten
     * with 1; no table is altered.
     */
    private static void upgradeDbVersion(final int version) {
        if (version != 1) {
            instance.database.execSQL("UPDATE cachedb_version SET dbver=1");
        } else {
            return;
        }

    }

    /**
     * Synchronized, so only one thread at a time can open the database. The no-database instance
     * returned while basePath is null is not stored, which lets a call made after setBasePath open
     * the real file. Every failure path also returns an instance with no database, so callers
     * never receive null.
     */
    public static synchronized BoxFileCache getInstance() {
        if (instance == null) {
            if (basePath == null) {
                return new BoxFileCache();
            } else {

                File parent = new File(basePath);
                File cacheDir = null;
                try {
                    cacheDir = new File(basePath);
                } catch (Exception e) {
                }
                try {
                    // Creates the directory first, because openOrCreateDatabase creates the file
                    // but not missing parent directories.
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    instance = new BoxFileCache();
                    instance.database = SQLiteDatabase.openOrCreateDatabase(basePath + "Boxnet_cachedb", null);
                    // On a null result the file is deleted and opened once more; a second null
                    // clears instance.
                    if(instance.database == null) {
                        // Retry with a fresh database file
                        new File(basePath + "Boxnet_cachedb").delete();
                        instance.database = SQLiteDatabase.openOrCreateDatabase(basePath + "Boxnet_cachedb", null);
                        if(instance.database == null)
                            instance = null;
                    }
                    initTables();
                } catch(SQLiteDiskIOException e) {
                    // Close database, then say we have no cache !
                    if (instance.database != null) {
                        instance.database.close();
                        instance.database = null;
                    }
                    instance = null;

                    cacheDir.delete();
                    e.printStackTrace();
                    return new BoxFileCache();
                } catch (Exception e) {
                    e.printStackTrace();
                    return new BoxFileCache();
                }
            }
        }
        return instance;
    }

    /**
     * For example "/data/box" becomes "/data/box/", giving the database file
     * "/data/box/Boxnet_cachedb". The path is only read while no instance has been stored, so
     * changing it afterwards does not move the open database.
     */
    public static void setBasePath(final String path) {
        basePath = path + "/";
    }

    /**
     * The id column is left out of the INSERT, so SQLite assigns the row id; fileEntry.id is not
     * updated and must be read back with getFileId. Null entries, null paths and a missing
     * database are ignored.
     */
    public void insertFile(FileEntry fileEntry) {
        if ((database == null) || (fileEntry == null) ||
                (fileEntry.path == null)) {
            return;
        }

        // Drops one trailing slash except from the root "/", so "/docs/" is stored as "/docs" and
        // matches the same trimming in getFileByPath, getFileId and updateFile; the caller's entry
        // is changed in place.
        if ((fileEntry.path.length() > 1) &&
                fileEntry.path.endsWith("/")) {
            fileEntry.path = fileEntry.path.substring(0, fileEntry.path.length() - 1);
        }

        try {
            database.execSQL("INSERT INTO file_cache (server_id,path,isdir,hash,mtime,size,parent_id,checktime,shared,url_id)" +
                    " values(" +
                    fileEntry.serverId + "," +
                    sqlQuote(fileEntry.path) + "," +
                    fileEntry.isDir + "," +
                    sqlQuote(fileEntry.hash) + "," +
                    fileEntry.mtime + "," +
                    fileEntry.size + "," +
                    fileEntry.parentId + "," +
                    fileEntry.checkTime + "," +
                    fileEntry.shared + "," +
                    sqlQuote(fileEntry.urlId) + "" +
                    ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server column is UNIQUE, so inserting a name twice fails and the error is only printed;
     * the new id is read back through getServerId.
     */
    public void insertServer(String server) {
        if (database == null) {
            return;
        }
        try {
            database.execSQL("INSERT INTO server_id (server) values(" + sqlQuote(server) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An unknown server gives id 0 and nothing is deleted. Otherwise the server row and every file
     * row for that id go, and the name leaves the map so a later getServerId queries again and
     * returns 0.
     */
    public void deleteServer(String server) {
        if (database == null) {
            return;
        }
        final int serverId = getServerId(server);
        if (serverId != 0) {
            try {
                database.execSQL("DELETE FROM server_id WHERE id=" + serverId);
                database.execSQL("DELETE FROM file_cache WHERE server_id=" + serverId);
                serverIdCache.remove(server);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With first true the entry's own row is deleted. For a directory, its direct children are
     * read, all rows with this parent_id are deleted, and each child directory is visited with
     * first false because its row is already gone. Example: dir 5 holds dir 6, which holds file 7:
     * row 5 is deleted, rows with parent 5 (row 6) are deleted, then rows with parent 6 (row 7).
     * These execSQL calls are not caught here, so SQL errors reach the caller.
     */
    public void deleteFile(int serverId, FileEntry fileEntry, boolean first) {
        if (database == null) {
            return;
        }
        if (first) {
            database.execSQL("DELETE FROM file_cache WHERE server_id=" + serverId + " AND id=" + fileEntry.id);
        }
        // If directory, delete children recursively
        if (fileEntry.isDir == 1) {
            // Must be read before the next delete, or the child directories to visit would already
            // be gone.
            final HashMap<String, FileEntry> children = getChildren(serverId, fileEntry.id);
            database.execSQL("DELETE FROM file_cache WHERE server_id=" + serverId + " AND parent_id=" + fileEntry.id);
            if (children == null) {
                return;
            }
            for (Map.Entry<String, FileEntry> entry : children.entrySet()) {
                final FileEntry value = entry.getValue();
                if (value.isDir == 1) {
                    deleteFile(serverId, value, false);
                }
            }
        }
    }

    /**
     * Looks up one row by server id and row id; returns null when there is no database, no row, or
     * an error.
     */
    public FileEntry getFileById(int serverId, int fileId) {
        if (database == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = database.query("file_cache", new String[] {"path", "parent_id", "isdir", "hash", "mtime", "size", "checktime", "shared", "url_id"},
            "server_id=" + serverId + " AND id=" + fileId, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() != 0)) {
                if (!cursor.moveToFirst()) {
                    // Should not occur
                    cursor.close();
                    return null;
                }

                final FileEntry entry = new FileEntry();
                entry.id = fileId;
                entry.serverId = serverId;
                entry.path = cursor.getString(0);
                entry.parentId = cursor.getInt(1);
                entry.isDir = cursor.getInt(2);
                entry.hash = cursor.getString(3);
                entry.mtime = cursor.getInt(4);
                entry.size = cursor.getInt(5);
                entry.checkTime = cursor.getInt(6);
                entry.shared = cursor.getInt(7);
                entry.urlId = cursor.getString(8);
                cursor.close();
                return entry;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * path must not be null, since it is trimmed before the try block. When several rows share a
     * path, the cursor's first row is returned.
     */
    public FileEntry getFileByPath(int serverId, String path) {
        if (database == null) {
            return null;
        }

        if ((path.length() > 1) &&
                path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        Cursor cursor = null;
        try {
            cursor = database.query("file_cache", new String[] {"id", "parent_id", "isdir", "hash", "mtime", "size", "checktime", "shared", "url_id"},
                    "server_id=" + serverId + " AND path=" + sqlQuote(path), null, null, null, null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }

            if (!cursor.moveToFirst()) {
                // Should not occur
                cursor.close();
                return null;
            }

            final FileEntry entry = new FileEntry();
            entry.id = cursor.getInt(0);
            entry.serverId = serverId;
            // Uses the trimmed argument rather than the stored column, which holds the same
            // trimmed form.
            entry.path = path;
            entry.parentId = cursor.getInt(1);
            entry.isDir = cursor.getInt(2);
            entry.hash = cursor.getString(3);
            entry.mtime = cursor.getInt(4);
            entry.size = cursor.getInt(5);
            entry.checkTime = cursor.getInt(6);
            entry.shared = cursor.getInt(7);
            entry.urlId = cursor.getString(8);
            cursor.close();
            return entry;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns 0 both when no row matches and on any error, so callers use 0 to mean not found.
     */
    public int getFileId(int serverId, String path) {
        if (database == null) {
            return 0;
        }

        if ((path.length() > 1) &&
                path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        Cursor cursor = null;
        try {
            cursor = database.query("file_cache", new String[] {"id"},
                    "server_id=" + serverId + " AND path=" + sqlQuote(path), null, null, null, null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                if (cursor != null) {
                    cursor.close();
                }
                return 0;
            }

            cursor.moveToFirst();
            final int id = cursor.getInt(0);
            cursor.close();
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Checks the static map first, then the server_id table. A name that is not found is not
     * cached, so a later insertServer for it is seen by the next call.
     */
    public int getServerId(String server) {
        if (database == null) {
            return 0;
        }

        Integer id = serverIdCache.get(server);
        if (id == null) {
            Cursor cursor = null;
            try {
                cursor = database.query("server_id", new String[] {"id"}, "server=" + sqlQuote(server),
                        null, null, null, null);
                if ((cursor == null) || (cursor.getCount() == 0)) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return 0;
                }
                cursor.moveToFirst();
                id = new Integer(cursor.getInt(0));
                try {
                    // Writes to the shared map are made while holding its lock.
                    synchronized (serverIdCache) {
                        serverIdCache.put(server, id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cursor.close();
                    return 0;
                } finally {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return id;
    }

    /**
     * The map is keyed by the stored full path. It is null, not empty, when the directory has no
     * cached children or on an error, so callers must test for null as deleteFile does; if two
     * rows share a path, the later one replaces the earlier in the map.
     */
    public HashMap<String, FileEntry> getChildren(int serverId, int parentId) {
        if (database == null) {
            return null;
        }

        Cursor cursor = null;
        HashMap<String, FileEntry> entries = null;
        try {
             cursor = database.query("file_cache", new String[] {"id", "path", "isdir", "hash", "mtime", "size", "checktime", "shared", "url_id"},
                     "server_id=" + serverId + " AND parent_id=" + parentId, null, null, null, null);
             if ((cursor == null) || (cursor.getCount() == 0)) {
                 if (cursor != null) {
                     cursor.close();
                 }
                 return entries;
             }
             entries = new HashMap<String, FileEntry>();
             for (boolean moveToFirst = cursor.moveToFirst(); moveToFirst; moveToFirst = cursor.moveToNext()) {
                 final FileEntry entry = new FileEntry();
                 entry.id = cursor.getInt(0);
                 entry.serverId = serverId;
                 entry.parentId = parentId;
                 entry.path = cursor.getString(1);
                 entry.isDir = cursor.getInt(2);
                 entry.hash = cursor.getString(3);
                 entry.mtime = cursor.getInt(4);
                 entry.size = cursor.getInt(5);
                 entry.checkTime = cursor.getInt(6);
                 entry.shared = cursor.getInt(7);
                 entry.urlId = cursor.getString(8);
                 entries.put(entry.path, entry);
             }
             cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return entries;
    }

    /**
     * The row is found by serverId and id, so fileEntry.id must already hold the row id. isDir is
     * not written; a type change is handled as delete plus insert in syncChildren.
     */
    public void updateFile(FileEntry fileEntry) {
        if ((database == null) || (fileEntry == null) ||
                (fileEntry.path == null)) {
            return;
        }

        if ((fileEntry.path.length() > 1) &&
                fileEntry.path.endsWith("/")) {
            fileEntry.path = fileEntry.path.substring(0, fileEntry.path.length() - 1);
        }

        try {
            database.execSQL("UPDATE file_cache SET mtime=" + fileEntry.mtime + ",size=" + fileEntry.size + ",hash=" + sqlQuote(fileEntry.hash) +
                    ",checktime=" + fileEntry.checkTime + ",parent_id=" + fileEntry.parentId +
                    ",shared=" + fileEntry.shared + ",url_id=" + sqlQuote(fileEntry.urlId) +
                    ",path=" + sqlQuote(fileEntry.path) + " WHERE server_id=" + fileEntry.serverId + " AND id=" + fileEntry.id);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    // Syncronize cache with changes
    public void syncChildren(int serverId, int parentId, HashMap<String, FileEntry> entries, HashMap<String, FileEntry> newEntries, boolean hasDeleted) {
        // entries holds the cached children keyed by path and newEntries the fresh listing. Each
        // new value gets this serverId and parentId, matched paths are removed from entries, and
        // the paths left in entries are deleted afterwards unless hasDeleted is true. Both maps
        // and the new values are changed in place.
        if (newEntries != null) {
            for (Map.Entry<String, FileEntry> entry : newEntries.entrySet()) {
                final String path = entry.getKey();
                final FileEntry newValue = entry.getValue();
                newValue.serverId = serverId;
                newValue.parentId = parentId;
                FileEntry oldValue = null;
                if (entries != null) {
                    oldValue = entries.get(path);
                }
                // If exists, don't delete
                // Examine difference in infos
                if (oldValue != null) {
                    // For example, a cached file that is now a directory loses its row, and any
                    // child rows if it was a directory, and a new row is inserted with a new id.
                    if (oldValue.isDir != newValue.isDir) {
                        // This is like delete, then insert
                        deleteFile(oldValue.serverId, oldValue, true);
                        insertFile(newValue);
                    } else if ((newValue.size != oldValue.size) ||
                               (!(newValue.urlId == null ? "" : newValue.urlId).equals(oldValue.urlId)) ||
                               (newValue.mtime != oldValue.mtime) ||
                               (newValue.shared != oldValue.shared)) {
                        // For update, newValue will contain checkTime
                        newValue.id = oldValue.id;
                        updateFile(newValue);
                    }
                    // entries is non-null here because oldValue came from it; after the loop only
                    // the cached paths missing from the listing remain.
                    entries.remove(path);
                } else {
                    insertFile(newValue);
                }
            }
        }

        // Delete old unexistent entries
        if ((entries != null) &&
                !hasDeleted) {
            // Every remaining entry is absent from the fresh listing, and deleteFile with first
            // true removes it together with any rows under it.
            for (Map.Entry<String, FileEntry> entry : entries.entrySet()) {
                final FileEntry value = entry.getValue();
                deleteFile(value.serverId, value, true);
            }
        }
    }

    /**
     * Builds the cached child map itself, so it is never null and syncChildren always gets its
     * deletion pass. Rows are read in cursor order, and the first row seen for a path is kept.
     */
    public void syncDirectory(int serverId, int parentId, HashMap<String, FileEntry> newEntries, boolean hasDeleted) {
        if (database == null) {
            return;
        }

        final HashMap<String, FileEntry> entries = new HashMap<String, FileEntry>();

        Cursor cursor = null;
        try {
             cursor = database.query("file_cache", new String[] {"id", "path", "isdir", "hash", "mtime", "size", "checktime", "shared", "url_id"},
                     "server_id=" + serverId + " AND parent_id=" + parentId, null, null, null, null);
             if ((cursor != null) && (cursor.getCount() != 0)) {
                 for (boolean moveToFirst = cursor.moveToFirst(); moveToFirst; moveToFirst = cursor.moveToNext()) {
                     final FileEntry entry = new FileEntry();
                     entry.id = cursor.getInt(0);
                     entry.serverId = serverId;
                     entry.parentId = parentId;
                     entry.path = cursor.getString(1);
                     entry.isDir = cursor.getInt(2);
                     entry.hash = cursor.getString(3);
                     entry.mtime = cursor.getInt(4);
                     entry.size = cursor.getInt(5);
                     entry.checkTime = cursor.getInt(6);
                     entry.shared = cursor.getInt(7);
                     entry.urlId = cursor.getString(8);
                     // Delete duplicates
                     if (entries.containsKey(entry.path)) {
                         deleteFile(serverId, entry, true);
                     }
                     else
                         entries.put(entry.path, entry);
                 }
             }

             if (cursor != null) {
                 cursor.close();
             }

             // Errors from the sync, including SQL errors thrown by deleteFile, are caught and
             // printed below, so a partly applied sync is not rolled back.
             syncChildren(serverId, parentId, entries, newEntries, hasDeleted);
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
