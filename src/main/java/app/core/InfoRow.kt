package app.core

import android.os.Parcel
import android.os.Parcelable

import com.github.talroro.handler.ListViewType

/**
 * One media-info row; Parcelable so that the rows travel to MediaInfoFragment in its arguments.
 */
class InfoRow(val text: String, val subtitle: String, val type: ListViewType) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(subtitle)
        dest.writeInt(type.ordinal)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InfoRow> {
        override fun createFromParcel(source: Parcel): InfoRow =
            InfoRow(source.readString()!!, source.readString()!!, ListViewType.entries[source.readInt()])

        override fun newArray(size: Int): Array<InfoRow?> = arrayOfNulls(size)
    }
}
