package com.pelsarel.filecontrolprovider.impl.local.adbshell;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry as the user service stats it; isValid stays false when the stat failed. Times are in
 * milliseconds.
 */
public class FileInfo implements Parcelable {
    public String path;
    public String name;
    public boolean isDirectory;
    public long size;
    public long changeTime;
    public long lastModifiedTime;
    public long accessTime;
    public boolean isReadable;
    public boolean isWritable;
    public boolean isValid;

    public FileInfo() {
    }

    protected FileInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        isDirectory = in.readInt() != 0;
        size = in.readLong();
        changeTime = in.readLong();
        lastModifiedTime = in.readLong();
        accessTime = in.readLong();
        isReadable = in.readInt() != 0;
        isWritable = in.readInt() != 0;
        isValid = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(isDirectory ? 1 : 0);
        dest.writeLong(size);
        dest.writeLong(changeTime);
        dest.writeLong(lastModifiedTime);
        dest.writeLong(accessTime);
        dest.writeInt(isReadable ? 1 : 0);
        dest.writeInt(isWritable ? 1 : 0);
        dest.writeInt(isValid ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
