package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file's details as a properties view shows them; folderCount and fileCount are filled for a
 * folder's direct children. Parcelable, as the ADB user service hands them across the binder.
 */
public class FileMetadata2 implements Parcelable {
    public String path;
    public String name;
    public boolean isDirectory;
    public String typeName;
    public long size;
    public long lastModified;
    public boolean canRead;
    public boolean canWrite;
    public boolean canExecute;
    public boolean isHidden;
    public int folderCount;
    public int fileCount;
    /** Creation time and entity tag, where the server tells them (cloud entries). */
    public long created;
    public String etag;

    public FileMetadata2(String path) {
        this.path = path;
        this.name = PathUtils4.getFileName(path);
    }

    protected FileMetadata2(Parcel in) {
        path = in.readString();
        name = in.readString();
        isDirectory = in.readInt() != 0;
        typeName = in.readString();
        size = in.readLong();
        lastModified = in.readLong();
        canRead = in.readInt() != 0;
        canWrite = in.readInt() != 0;
        canExecute = in.readInt() != 0;
        isHidden = in.readInt() != 0;
        folderCount = in.readInt();
        fileCount = in.readInt();
        created = in.readLong();
        etag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(isDirectory ? 1 : 0);
        dest.writeString(typeName);
        dest.writeLong(size);
        dest.writeLong(lastModified);
        dest.writeInt(canRead ? 1 : 0);
        dest.writeInt(canWrite ? 1 : 0);
        dest.writeInt(canExecute ? 1 : 0);
        dest.writeInt(isHidden ? 1 : 0);
        dest.writeInt(folderCount);
        dest.writeInt(fileCount);
        dest.writeLong(created);
        dest.writeString(etag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileMetadata2> CREATOR = new Creator<FileMetadata2>() {
        @Override
        public FileMetadata2 createFromParcel(Parcel in) {
            return new FileMetadata2(in);
        }

        @Override
        public FileMetadata2[] newArray(int size) {
            return new FileMetadata2[size];
        }
    };
}
