package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A folder on an SD card, reached through the document provider, reads as a folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FMApplication.class)
public class SafDocumentsTest {

    /** The external storage documents provider of a device holding /storage/1234-5678/Docs with one subfolder and one file. */
    public static class StorageDocuments extends ContentProvider {
        static final String[] COLUMNS = {
                DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                DocumentsContract.Document.COLUMN_MIME_TYPE,
                DocumentsContract.Document.COLUMN_SIZE,
                DocumentsContract.Document.COLUMN_FLAGS};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(COLUMNS);
            String id = uri.getPathSegments().get(3);
            boolean children = uri.getLastPathSegment().equals("children");
            if (id.equals("1234-5678:Docs") && children) {
                rows.addRow(new Object[]{"1234-5678:Docs/Taxes", "Taxes", 1_600_000_000_000L, DocumentsContract.Document.MIME_TYPE_DIR, 0L, 0});
                rows.addRow(new Object[]{"1234-5678:Docs/list.txt", "list.txt", 1_650_000_000_000L, "text/plain", 12L, 0});
            } else if (id.equals("1234-5678:Docs")) {
                rows.addRow(new Object[]{"1234-5678:Docs", "Docs", 1_600_000_000_000L, DocumentsContract.Document.MIME_TYPE_DIR, 0L, 0});
            }
            return rows;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void registerProvider() {
        Robolectric.setupContentProvider(StorageDocuments.class, "com.android.externalstorage.documents");
    }

    @Test
    public void sdCardFolderIsListedAndReadAsFolder() {
        String docs = "/storage/1234-5678/Docs";
        assertTrue(FileProviderRouter.getFileDetails(docs).isDirectory);
        assertTrue(FileProviderRouter.isDirectory(docs));

        List<FileItem> items = FileProviderRouter.listChildren(docs, item -> true);
        assertEquals(2, items.size());
        assertEquals("Taxes", items.get(0).getName());
        assertTrue(items.get(0).getFileKind().isDirectory());
        assertEquals("list.txt", items.get(1).getName());
        assertEquals(12, items.get(1).length());
        assertEquals(docs + "/list.txt", items.get(1).getPath());
    }
}
