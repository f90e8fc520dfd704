package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * A media file of a FileCollection, read through its FileItem. Size, dimensions, date and
 * orientation are read by loadFileSize and loadImageInfo.
 */
public class ImageItem implements MediaItem2 {

    private static final int THUMBNAIL_SIZE = 256;

    private final FileCollection collection;
    private final FileProvider provider;
    private final FileItem fileItem;
    private long size = -1;
    private int width;
    private int height;
    private long dateTaken;
    private int orientation;
    private int position;

    public ImageItem(FileCollection collection, FileProvider provider, FileItem fileItem) {
        this.collection = collection;
        this.provider = provider;
        this.fileItem = fileItem;
    }

    public FileItem getFileItem() {
        return fileItem;
    }

    public String getFilePath() {
        return fileItem.getPath();
    }

    public void loadFileSize() {
        size = fileItem.length();
    }

    /**
     * Reads the dimensions, and from EXIF the date taken and the rotation; without an EXIF date
     * the file's modified time stands.
     */
    public void loadImageInfo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getPath(), options);
        width = options.outWidth;
        height = options.outHeight;
        dateTaken = fileItem.lastModified();
        try {
            ExifInterface exif = new ExifInterface(getPath());
            orientation = exif.getRotationDegrees();
            Long taken = exif.getDateTimeOriginal();
            if (taken != null) {
                dateTaken = taken;
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public String getTitle() {
        return fileItem.getName();
    }

    @Override
    public File getFile() {
        return new File(getPath());
    }

    @Override
    public Uri getContentUri() {
        return Uri.fromFile(getFile());
    }

    @Override
    public Bitmap getThumbnail() {
        if (width == 0) {
            loadImageInfo();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(getPath(), options);
    }

    @Override
    public int getType() {
        String mime = getMimeType();
        if (mime != null && mime.startsWith("video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    @Override
    public long getDateAdded() {
        return fileItem.lastModified();
    }

    @Override
    public long getDateTaken() {
        return dateTaken;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public String getMimeType() {
        String name = fileItem.getName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isHidden() {
        return fileItem.isHidden();
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public String getPath() {
        return fileItem.getPath();
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }
}
