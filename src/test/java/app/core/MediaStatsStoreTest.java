package app.core;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The storage card's category sizes: counts and sizes of the indexed files by category. */
@RunWith(RobolectricTestRunner.class)
public class MediaStatsStoreTest {

    /** A row of the category index, as the index writer leaves it. */
    private static void index(SQLiteDatabase db, String table, long folderId, String name, long size) {
        ContentValues values = new ContentValues();
        values.put("pid", folderId);
        values.put("name", name);
        values.put("size", size);
        values.put("isNomedia", 0);
        db.insert(table, null, values);
    }

    @Test
    public void sizesByCategory() throws InterruptedException {
        StartWalk.await();
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        ContentValues folder = new ContentValues();
        folder.put("path", "/storage/emulated/0/DCIM");
        long dcim = db.insert("folder", null, folder);
        folder.put("path", "/storage/emulated/0/Download");
        long download = db.insert("folder", null, folder);
        index(db, "image", dcim, "a.jpg", 100);
        index(db, "image", dcim, "b.jpg", 200);
        index(db, "video", dcim, "c.mp4", 1000);
        index(db, "apk", download, "d.apk", 50);
        index(db, "text", download, "e.pdf", 7);

        MediaStatsStore stats = new MediaStatsStore();
        Map<String, Pair<Integer, Long>> all = stats.countsByCategory(null);
        assertEquals(new Pair<>(2, 300L), all.get("pic://"));
        assertEquals(new Pair<>(1, 1000L), all.get("video://"));
        assertEquals(new Pair<>(0, 0L), all.get("music://"));
        assertEquals(new Pair<>(1, 7L), stats.countForType(4));

        assertEquals(new Pair<>(2, 57L), stats.totalCount("folder = '/storage/emulated/0/Download'"));
        stats.close();
    }
}
