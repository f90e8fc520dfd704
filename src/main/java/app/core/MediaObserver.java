package app.core;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Follows one media store collection: rows added since the last look are reported as created
 * files, with source 1 when they lie under a watched path and 0 otherwise.
 */
public class MediaObserver extends ContentObserver {
    /**
     * date_added (seconds) from which all collections start reporting.
     */
    private static volatile long lastAdded;

    /**
     * date_added (seconds) of the newest row seen so far in this collection.
     */
    private volatile long seen;

    private final Context context;
    private final Executor executor;
    private final Uri uri;
    private final List<String> watchedPaths;
    private final FileEventListener listener;

    public MediaObserver(Context context, Executor executor, Handler handler, Uri uri, List<String> watchedPaths, FileEventListener listener) {
        super(handler);
        this.context = context;
        this.executor = executor;
        this.uri = uri;
        this.watchedPaths = watchedPaths;
        this.listener = listener;
    }

    /**
     * Starts from now, so rows that were there before are not reported.
     */
    public static void prepare(Context context) {
        lastAdded = System.currentTimeMillis() / 1000L;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void onChange(boolean selfChange) {
        executor.execute(this::reportNewRows);
    }

    private void reportNewRows() {
        long since = Math.max(lastAdded, seen);
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(uri, projection,
                MediaStore.MediaColumns.DATE_ADDED + " > ?", new String[]{String.valueOf(since)}, null)) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                long added = cursor.getLong(1);
                if (added > seen) {
                    seen = added;
                }
                if (path != null) {
                    listener.onFileEvent(isWatched(path) ? 1 : 0, FileObserver.CREATE, path, 2);
                }
            }
        } catch (Exception ignored) {
            // a collection that cannot be read reports nothing
        }
        listener.scheduleFlush();
    }

    private boolean isWatched(String path) {
        for (String watched : watchedPaths) {
            if (path.startsWith(watched)) {
                return true;
            }
        }
        return false;
    }
}
