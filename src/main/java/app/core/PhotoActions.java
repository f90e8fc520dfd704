/*
 * Static helpers for one media item: a details dialog, delete confirmation, setting as wallpaper,
 * sharing and opening GPS coordinates in a map. showDetailsDialog fills the layout with
 * placeholder text for an ImageItem and hands it to a ThumbnailLoader thread. That thread's
 * ThumbnailApplier later calls showDetails, which leads into bindDetails and bindExif. Other items
 * are bound at once. unknownLabel is static state that showDetailsDialog sets and bindDetails
 * reads, so rows bound before any dialog call show the built-in "Unknown". Dialog assembly and
 * show() are always posted through the given main handler.
 */
package app.core;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;
import androidx.preference.PreferenceManager;

import com.pelsarel.filecontrolmanager.OpenFileProvider;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoActions {

    /**
     * Shared by every call. It starts as "Unknown" and is replaced by a localized resource string
     * on each showDetailsDialog call.
     */
    private static String unknownLabel = "Unknown";

    /**
     * Entry point used by ThumbnailApplier once the background load has finished, so the rows are
     * bound with the loaded image info.
     */
    static void showDetails(View view, MediaItem2 mediaItem, Activity activity) {
        bindDetails(view, mediaItem, activity);
    }

    /**
     * The positive button runs the callback through runCallback, and the negative button only
     * closes the dialog. Any exception while building or showing the dialog is printed and
     * swallowed, so the callback then never runs and the caller gets no error.
     */
    public static void showConfirmDialog(Context context, String title, String message, Runnable positiveCallback) {
        try {
            new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(null, title)
                    .message(null, message, null)
                    .positiveButton(R.string.jx, null, (dialog) -> runCallback(positiveCallback, dialog))
                    .negativeButton(R.string.js, null, null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void confirmDeleteItem(Activity activity, Runnable deleteCallback, boolean confirm, MediaItem2 mediaItem) {
        // A null item returns without running the callback, so nothing is deleted.
        if (mediaItem == null) return;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // The preference defaults to true when unset. With it off, the callback runs straight away
        // with no dialog.
        if (prefs.getBoolean("pref_gallery_confirm_delete_key", true)) {
            boolean elysium = FMSettingActivity.isRecycleEnabled();

            String item = mediaItem.getPath();

            // The recycle wording is kept only when recycling is on and the path probes as
            // writable storage. Any other case falls back to the plain delete title and message.
            if (elysium) {
                elysium = StorageTypeProbe.getFileType(item) == StorageTypeProbe.TYPE_WRITABLE;
            }

            int titleResId = elysium ? R.string.b3 : R.string.aj;
            String title = activity.getString(titleResId);
            String message = elysium ?
                    activity.getString(R.string.a8m, PathUtils4.getDisplayPath(item)) :
                    activity.getString(R.string.kj, "");

            showConfirmDialog(activity, title, message, deleteCallback);
        } else {
            if (deleteCallback != null) {
                deleteCallback.run();
            }
        }
    }

    public static void confirmDelete(Activity activity, Runnable deleteCallback, MediaItem2 mediaItem) {
        confirmDeleteItem(activity, deleteCallback, true, mediaItem);
    }

    /**
     * Returns [latitude, longitude], or null only when both tags are empty. When just one tag is
     * present, the missing one comes back as 0 from parseGpsCoordinate.
     */
    public static double[] getGpsCoordinates(ExifInterface exif) {

        String coordinateStr = exif.getAttribute("GPSLatitude");
        String coordinateRefStr = exif.getAttribute("GPSLatitudeRef");
        String delatitudeStr = exif.getAttribute("GPSLongitude");
        String delatitudeRefStr = exif.getAttribute("GPSLongitudeRef");

        if (TextUtils.isEmpty(coordinateStr) && TextUtils.isEmpty(delatitudeStr)) return null;

        double latitude = parseGpsCoordinate(coordinateStr, coordinateRefStr);
        double delatitude = parseGpsCoordinate(delatitudeStr, delatitudeRefStr);

        return new double[]{latitude, delatitude};
    }

    /**
     * Only JPEG and HEIF items are opened. An IOException gives null, which callers treat as
     * having no EXIF data.
     */
    private static ExifInterface openExif(MediaItem2 mediaItem) {
        if ("image/jpeg".equals(mediaItem.getMimeType()) || "image/heif".equals(mediaItem.getMimeType())) {
            try {
                return new ExifInterface(mediaItem.getPath());
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public static long getFileSize(MediaItem2 mediaItem) {
        return mediaItem.getSize();
    }

    private static void hideRow(View view, int rowId) {
        view.findViewById(rowId).setVisibility(View.GONE);
    }

    /**
     * Hides only the four EXIF-backed rows. The resolution and date rows stay visible.
     */
    private static void hideExifRows(View view) {
        hideRow(view, R.id.details_make_row);
        hideRow(view, R.id.details_model_row);
        hideRow(view, R.id.details_aperture_row);
        hideRow(view, R.id.details_location_row);
    }

    /**
     * A content URI counts only under the MediaStore authority. A file URI is judged by its path,
     * and any other scheme is false.
     */
    public static boolean isMediaUri(Uri uri) {
        if (uri == null) return false;

        String scheme = uri.getScheme();
        String authority = uri.getAuthority();

        if (scheme.equals(ContentResolver.SCHEME_CONTENT) && authority.equals(MediaStore.AUTHORITY)) {
            return true;
        } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            String path = uri.getPath();
            return PathUtils4.isMediaPath(path);
        } else {
            return false;
        }
    }

    /**
     * Adapts a Runnable to the Kotlin lambda that MaterialDialog expects, which must return Unit.
     * A null callback just lets the dialog close.
     */
    private static Unit runCallback(Runnable callback, MaterialDialog builder) {
        if (callback != null) callback.run();
        return Unit.INSTANCE;
    }

    private static void openMap(String geoStr, Activity activity, View v) {
        Uri gmmIntentUri = Uri.parse("geo:" + geoStr);

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

        // The map is started only when some activity resolves the geo URI, so a device without a
        // map app does nothing instead of throwing.
        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(mapIntent);
        }
    }

    // Sums the "num/den" degree, minute and second parts into decimal degrees; south and west are negative.
    private static double parseGpsCoordinate(String raw, String ref) {
        if (raw == null) return 0;
        String[] DMS = raw.split(",");

        double stringDMS;
        double degrees = 0;
        double coordinate;

        // Each part i is divided by 60^i. For "37/1,30/1,36/1": 37 + 30/60 + 36/3600 = 37.51, and
        // ref "S" makes it -37.51.
        for (int i = 0; i < DMS.length; i++) {
            String[] stringD;

            stringD = DMS[i].split("/");
            stringDMS = Double.parseDouble(stringD[0]) / Double.parseDouble(stringD[1]);
            coordinate = stringDMS / Math.pow(60, i);

            degrees += coordinate;
        }

        if ("S".equals(ref) || "W".equals(ref)) degrees *= -1;

        return degrees;
    }

    private static void setTextById(View view, String text, int id) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /**
     * The dialog is built with the positive button first. Title, custom view and show() run later
     * in a post to mainHandler, after the rows have their first values.
     */
    public static void showDetailsDialog(Activity activity, Uri uri, MediaItem2 mediaItem, Handler mainHandler) {
        if (mediaItem == null) return;

        MaterialDialog builder = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View root = inflater.inflate(R.layout.e7, null);

        // Refreshed before any binding so that bindDetails and bindExif use the localized label.
        unknownLabel = activity.getResources().getString(R.string.gr);

        ImageView thumbnailView = root.findViewById(R.id.details_thumbnail_image);
        String loading = activity.getResources().getString(R.string.a7j);

        // Image items get "loading" text in every row. ThumbnailLoader then shares root and
        // thumbnailView and fills them on the handler's thread.
        if (mediaItem instanceof ImageItem) {
            ImageItem imageItem = (ImageItem) mediaItem;
            setTextById(root, PathUtils4.getFileName(imageItem.getFilePath()), R.id.details_image_title);
            setTextById(root, loading, R.id.details_file_size_value);
            setTextById(root, loading, R.id.details_resolution_value);
            setTextById(root, loading, R.id.details_date_taken_value);
            setTextById(root, loading, R.id.details_make_value);
            setTextById(root, loading, R.id.details_model_value);
            setTextById(root, loading, R.id.details_aperture_value);
            setTextById(root, loading, R.id.details_location_value);
            // Thumbnail and details are loaded off the main thread, then bound through the handler.
            new ThumbnailLoader(mediaItem, imageItem, mainHandler, thumbnailView, activity, root).start();
        } else {
            // Non-image items show the full path as the title. A negative size leaves the size row
            // empty.
            String title = mediaItem.getPath();
            long bytes = getFileSize(mediaItem);
            String size = bytes < 0 ? "" : Formatter.formatFileSize(activity, bytes);
            setTextById(root, title, R.id.details_image_title);
            setTextById(root, size, R.id.details_file_size_value);
            bindDetails(root, mediaItem, activity);
        }

        builder.positiveButton(R.string.jx, null, null);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                builder.title(R.string.a89, null);
                builder.getView().getContentLayout().addCustomView(null, root, false, false, false);
                builder.show();
            }
        });
    }

    /**
     * Each EXIF tag hides its row when missing or empty, so only found values show. An FNumber of
     * "2.8" displays as "f/2.8".
     */
    private static void bindExif(MediaItem2 mediaItem, View root, Activity activity) {
        ExifInterface exif = openExif(mediaItem);

        if (exif == null) {
            hideExifRows(root);
            return;
        }

        String makeStr = exif.getAttribute("Make");
        if (TextUtils.isEmpty(makeStr)) {
            hideRow(root, R.id.details_make_row);
        } else {
            setTextById(root, makeStr, R.id.details_make_value);
        }

        String modelStr = exif.getAttribute("Model");
        if (TextUtils.isEmpty(modelStr)) {
            hideRow(root, R.id.details_model_row);
        } else {
            setTextById(root, modelStr, R.id.details_model_value);
        }

        String apertureStr = exif.getAttribute("FNumber");
        if (TextUtils.isEmpty(apertureStr)) {
            hideRow(root, R.id.details_aperture_row);
        } else {
            apertureStr = "f/" + apertureStr;
            setTextById(root, apertureStr, R.id.details_aperture_value);
        }

        final double[] coordinates = getGpsCoordinates(exif);

        if (coordinates == null) {
            hideRow(root, R.id.details_location_row);
        } else {
            // The coordinates [37.51, -122.25] become "37.51,-122.25". This same text is the label
            // and the query of the geo URI opened on click.
            String coordinatesStr = coordinates[0] + "," + coordinates[1];
            setTextById(root, coordinatesStr, R.id.details_location_value);
            ImageView locationIcon = root.findViewById(R.id.details_location_icon);
            int mapIconRes = R.drawable.dg;
            int mapIconColor = DrawableUtils.resolveColorRes(activity, android.R.attr.colorAccent);
            Drawable tintedMapIcon = DrawableUtils.getTintedDrawable(mapIconRes, mapIconColor);

            locationIcon.setImageDrawable(tintedMapIcon);

            View locationLayout = root.findViewById(R.id.details_location_value_layout);

            locationLayout.setOnClickListener(v -> openMap(coordinatesStr, activity, v));
        }
    }

    /**
     * Resolution shows only for images whose width and height are both positive; otherwise it
     * shows unknownLabel. A date taken of 0 also counts as unknown. Any other value is formatted
     * with SimpleDateFormat's default pattern for the default locale.
     */
    private static void bindDetails(View v, MediaItem2 mediaItem, Activity activity) {

        int w = 0, h = 0;

        if (ExifSupport.isImage(mediaItem)) {
            w = mediaItem.getWidth();
            h = mediaItem.getHeight();
        }

        String sizeStr = unknownLabel;

        if (w > 0 && h > 0) {
            // The resource format receives width then height, in that order.
            sizeStr = String.format(activity.getString(R.string.kv), w, h);
        }

        setTextById(v, sizeStr, R.id.details_resolution_value);

        String dateStr = unknownLabel;

        if (mediaItem.getDateTaken() != 0) {
            Date date = new Date(mediaItem.getDateTaken());

            SimpleDateFormat formatter = new SimpleDateFormat();
            dateStr = formatter.format(date);
        }

        setTextById(v, dateStr, R.id.details_date_taken_value);

        // Non-JPEG/HEIF items hide the EXIF rows here. openExif repeats the same type check, so a
        // failed read also ends in hidden rows.
        if (!("image/jpeg".equals(mediaItem.getMimeType()) || "image/heif".equals(mediaItem.getMimeType())))
            hideExifRows(v);
        else {
            bindExif(mediaItem, v, activity);
        }
    }

    /**
     * Returns at once on a null uri or item. Any failure while starting the chooser is swallowed
     * without feedback.
     */
    public static void setAsWallpaper(Activity activity, Uri uri, MediaItem2 mediaItem) {
        if (uri == null || mediaItem == null) return;

        // The image goes with the request, so the chooser offers apps that set it as wallpaper.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        // A file URI is swapped for a provider URI, so the receiving app can read it under the
        // granted read permission.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            uri = OpenFileProvider.getFileUri(new File(uri.getPath()));
        }
        intent.setDataAndType(uri, mediaItem.getMimeType());
        intent.putExtra("mimeType", mediaItem.getMimeType());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            String title = activity.getString(R.string.a_a);

            Intent chooser = Intent.createChooser(intent, title);

            activity.startActivity(chooser);
        } catch (Exception ignored) {
        }
    }

    /**
     * uri is dereferenced without a null check, so a non-null mediaItem needs a non-null uri. Only
     * URIs converted from file: get the read grant, and content URIs are shared as passed.
     */
    public static void shareImage(Activity activity, Uri uri, MediaItem2 mediaItem) {
        if (mediaItem != null) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType(mediaItem.getMimeType());

            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                uri = OpenFileProvider.getFileUri(file);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);

            ExifSupport.isImage(mediaItem);

            try {
                // When no activity can take the share, a short toast is shown instead of a crash.
                activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.bf)));
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(activity, R.string.a0p, Toast.LENGTH_SHORT);
            }
        }
    }
}
