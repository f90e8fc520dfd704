/*
 * Declares the read interface for a media entry: title, file, content Uri, thumbnail, type, dates,
 * size, dimensions, orientation, MIME type, flags and path, plus a position setter.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.WorkerThread;

import java.io.File;

public interface MediaItem2 {

    String getTitle();

    @WorkerThread
    File getFile();

    Uri getContentUri();

    Bitmap getThumbnail();

    int getType();

    long getDateAdded();

    int getOrientation();

    String getMimeType();

    long getSize();

    int getWidth();

    int getHeight();

    long getDateTaken();

    boolean isHidden();

    boolean isFavorite();

    String getPath();

    void setPosition(int position);
}
