package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;

/** The home page's storage card: used and total of the storage, and its sizes by category. */
@RunWith(RobolectricTestRunner.class)
public class StorageUsageItemTest {

    private static void index(SQLiteDatabase db, String table, String name, long size) {
        ContentValues values = new ContentValues();
        values.put("pid", 1);
        values.put("name", name);
        values.put("size", size);
        values.put("isNomedia", 0);
        db.insert(table, null, values);
    }

    @Test
    public void showsUsedAndTotal() throws InterruptedException {
        StartWalk.await();
        // 1000 blocks of 4096 bytes, 400 of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // The index is shared with the other tests of this run.
        for (String table : new String[]{"image", "audio", "video", "apk", "text", "generic"}) {
            db.delete(table, null, null);
        }
        index(db, "image", "a.jpg", 300);
        index(db, "audio", "b.mp3", 100);

        CardData card = ActionListProvider.getInstance().getActionsFor("#home_page#").get(0);
        card.load();

        StorageUsageItem storage = (StorageUsageItem) card;
        assertEquals(1000L * 4096, storage.totalSize);
        assertEquals(600L * 4096, storage.usedSize);
        assertEquals("Storage", storage.name);
        assertEquals(Arrays.asList(75.0f, 25.0f, 0.0f, 0.0f, 0.0f, 0.0f), storage.getPercentages());
        assertTrue(storage.enabled);
    }
}
