/*
 * Represents one file as a cache database row on top of CacheRecord, adding size, type, extension,
 * group and archive data. create builds an entry from a FileItem and an extension. bindToStatement
 * fills the INSERT_STATEMENT placeholders, while toContentValues and toUpdateValues supply column
 * maps for insert and update. createFileObject turns a row back into a FileItem chosen by its
 * category.
 */
package app.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.io.File;

/**
 * 保存一个文件的实体，对应数据库中的一条记录
 */
public class FileEntity extends CacheRecord
{
    // 文件大小
    private long size;

    /**
     * %s takes the table name through String.format. The fourteen columns are listed in the order
     * in which bindToStatement binds indices 1 to 14, so both must change together.
     */
    public static String INSERT_STATEMENT = "insert into %s(pid, name, timecreated, lastmodified, timeaccess," +
            " isNomedia, isLogPath, size, filetype, extension, groupname, pathtype, groupType, archive) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    private int fileType;
    private int category;
    private long timeAccess;
    private String groupName;
    private String extension;
    private long groupId;
    private int flag;
    private int archive = 0;

    /**
     * Called only from create; size starts at 0 until it is set from the file.
     */
    private FileEntity(String path,  String name, String extension){
        super(path, name);
        size = 0;
        this.extension = extension;
    }

    /**
     * 创建FileEntity
     */
    public static FileEntity create(FileItem file, String path, String name, String extension){
        // The type stays -1 when the extension is null or empty. Otherwise the extension is
        // lowercased first, so JPG and jpg give the same type and the same stored text.
        int fileType = -1;
        if (!TextUtils.isEmpty(extension)) {
            extension = extension.toLowerCase();
            fileType = Checksums.getFileType(extension);
        }
        FileEntity entry = new FileEntity(path, name, extension);
        entry.setFileType(fileType);
        // A null file leaves size at 0 and the modified time at whatever the CacheRecord
        // constructor set.
        if(file != null) {
            entry.setModifiedTime(file.lastModified());
            entry.setSize(file.length());
        }
        return entry;
    }

    public long getLastModified() {
        return modifiedTime();
    }

    public int getCategory()
    {
        return category;
    }

    public long getTimeAccess() {
        return timeAccess;
    }

    public String getExtension()
    {
        return extension;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getSize() {
        return size;
    }

    public int getFileType() {
        return fileType;
    }

    public void setArchive(int archive) {
        this.archive = archive;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setTimeAccess(long timeAccess) {
        this.timeAccess = timeAccess;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupId(long groupId)
    {
        this.groupId = groupId;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFileType(int fileType)
    {
        this.fileType = fileType;
    }

    /**
     * Nullable text columns are bound as NULL explicitly because SQLiteStatement.bindString
     * rejects a null value; booleans are stored as 1 or 0.
     */
    @Override
    public void bindToStatement(SQLiteStatement stat) {
        stat.bindLong(1, getPid());
        stat.bindString(2, getName());
        stat.bindLong(3, creationTime());
        stat.bindLong(4, modifiedTime());
        stat.bindLong(5, accessTime());
        stat.bindLong(6, isNomedia() ? 1 : 0);
        stat.bindLong(7, isLogPath() ? 1 : 0);
        stat.bindLong(8, size);
        stat.bindLong(9, fileType);
        if(extension == null) {
            stat.bindNull(10);
        } else {
            stat.bindString(10, extension);
        }
        if(getGroupName() == null) {
            stat.bindNull(11);
        } else {
            stat.bindString(11, getGroupName());
        }
        stat.bindLong(12, getPathType());
        stat.bindLong(13, getGroupType());
        stat.bindLong(14, archive);
    }

    /**
     * Adds pid, size, type, extension and group name to the base values; category, access time and
     * archive are not written here.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        cv.put("pid", getPid());
        cv.put("size", size);
        cv.put("filetype", fileType);
        cv.put("extension", extension);
        cv.put("groupname", getGroupName());
        return cv;
    }

    /**
     * An update changes only size on top of the base update values.
     */
    @Override
    public ContentValues toUpdateValues()
    {
        ContentValues cv = super.toUpdateValues();
        cv.put("size", size);
        return cv;
    }

    @Override public String toString() {
        final StringBuilder sb = new StringBuilder("FileEntity{");
        sb.append("path='").append(getPath()).append('\'');
        sb.append(", name='").append(getName()).append('\'');
        sb.append(", lastModified=").append(modifiedTime());
        sb.append(", isLogPath=").append(isLogPath());
        sb.append(", size=").append(size);
        sb.append(", type=").append(fileType);
        sb.append(", category=").append(category);
        sb.append(", groupName='").append(groupName).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Category 1 gives a DirectoryFileObject, and 2, 3, 4 and 6 give the matching wrapper around
     * the path. Category 5 or any other value gives a plain FileEntry2, so the result is never
     * null.
     */
    public FileItem createFileObject() {
        FileItem fileObject = null;
        switch (category) {
            case 1:
                fileObject = new DirectoryFileObject(new File(getPath()));
                break;
            case 2:
                fileObject = new AudioCoverFetcher(new File(getPath()));
                break;
            case 3:
                fileObject = new PicSource(new File(getPath()));
                break;
            case 4:
                fileObject = new BookRootEntry(new FileEntry2(new File(getPath())));
                break;
            case 6:
                fileObject = new BufferedFileObject(new FileEntry2(new File(getPath())));
                break;
            default:
                fileObject = new FileEntry2(new File(getPath()));
                break;
        }
        return fileObject;
    }

    public FileEntity(String path, String name, long lastModified, long size)
    {
        /**
         * id is -1
         */
        this(-1, path, name, lastModified, size);
    }

    /**
     * Sets id, path, name and modified time through CacheRecord and keeps the size here.
     */
    public FileEntity(long id, String path, String name, long lastModified, long size)
    {
        super(id, path, name, lastModified);
        this.size = size;
    }
}
