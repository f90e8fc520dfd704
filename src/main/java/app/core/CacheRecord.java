package app.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

/**
 * One row of the category index: the file's id, its folder's id (pid), its path and name, its
 * times and flags. Subclasses bind the row to their insert statement.
 */
public abstract class CacheRecord {
    private long id = -1;
    private long pid;
    private final String path;
    private final String name;
    private long creationTime;
    private long modifiedTime;
    private long accessTime;
    private boolean nomedia;
    private boolean logPath;
    private int pathType;
    private int groupType;

    public CacheRecord(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public CacheRecord(long id, String path, String name, long modifiedTime) {
        this(path, name);
        this.id = id;
        this.modifiedTime = modifiedTime;
    }

    public long getId() {
        return id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long creationTime() {
        return creationTime;
    }

    public long modifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long accessTime() {
        return accessTime;
    }

    public boolean isNomedia() {
        return nomedia;
    }

    public boolean isLogPath() {
        return logPath;
    }

    public int getPathType() {
        return pathType;
    }

    public int getGroupType() {
        return groupType;
    }

    public abstract void bindToStatement(SQLiteStatement stat);

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("timecreated", creationTime);
        cv.put("lastmodified", modifiedTime);
        cv.put("timeaccess", accessTime);
        cv.put("isNomedia", nomedia ? 1 : 0);
        cv.put("isLogPath", logPath ? 1 : 0);
        cv.put("pathtype", pathType);
        cv.put("groupType", groupType);
        return cv;
    }

    public ContentValues toUpdateValues() {
        ContentValues cv = new ContentValues();
        cv.put("lastmodified", modifiedTime);
        cv.put("timeaccess", accessTime);
        return cv;
    }
}
