package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder's entries as one Parcelable, so a listing crosses the binder in one reply.
 */
public class FileInfoList<T extends Parcelable> implements Parcelable {
    private final List<T> list;

    public FileInfoList(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Creator<FileInfoList> CREATOR = new Creator<FileInfoList>() {
        @Override
        public FileInfoList createFromParcel(Parcel in) {
            List list = new ArrayList();
            in.readList(list, FileInfoList.class.getClassLoader());
            return new FileInfoList(list);
        }

        @Override
        public FileInfoList[] newArray(int size) {
            return new FileInfoList[size];
        }
    };
}
