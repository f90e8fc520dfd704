package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The categories over the category index and over the storage. */
@RunWith(RobolectricTestRunner.class)
public class CategoryIndexTest {

    private static List<String> paths(List<FileItem> items) {
        List<String> paths = new ArrayList<>();
        for (FileItem item : items) {
            paths.add(item.getIdentifier());
        }
        return paths;
    }

    /** Indexes the storage as the app does at start, and waits for the writes. */
    private static void index(File root) throws InterruptedException {
        CategoryIndexWriter.indexAll(root);
        StartWalk.drain();
    }

    /** The start's walk rebuilds the tables: it runs before the test's rows are written. */
    @Before
    public void awaitStartWalk() throws InterruptedException {
        StartWalk.await();
    }

    /** The index lives in a helper shared by all tests: leave it empty for the next one. */
    @After
    public void emptyIndex() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.delete("image", null, null);
        db.delete("text", null, null);
        db.delete("folder", null, null);
    }

    /** The downloads of the index: the images whose group is Download, as pic:// items. */
    @Test
    public void downloadsFromTheIndex() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        ContentValues folder = new ContentValues();
        folder.put("path", "/storage/emulated/0/Download");
        long download = db.insert("folder", null, folder);
        folder.put("path", "/storage/emulated/0/DCIM");
        long dcim = db.insert("folder", null, folder);
        for (Object[] row : new Object[][]{{download, "a.jpg", "Download"}, {dcim, "b.jpg", null}}) {
            ContentValues values = new ContentValues();
            values.put("pid", (Long) row[0]);
            values.put("name", (String) row[1]);
            values.put("groupname", (String) row[2]);
            values.put("isNomedia", 0);
            db.insert("image", null, values);
        }

        List<FileItem> items = SingletonFactory.getInstance().listFiles(null, new DownloadUrlMatcher(), new TypeValueMap());
        assertEquals(List.of("pic:///storage/emulated/0/Download/a.jpg"), paths(items));
    }

    /** A download the storage gets is indexed and listed under pic:// with the download filter. */
    @Test
    public void anImageInDownloadIsIndexedAsADownload() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File download = new File(root, "Download");
        File dcim = new File(root, "DCIM");
        download.mkdirs();
        dcim.mkdirs();
        new File(download, "a.jpg").createNewFile();
        new File(dcim, "b.jpg").createNewFile();

        index(root);

        List<String> paths = paths(FileProvider.getInstance().listFilesFiltered(new AbstractFile("pic://", ServerType.FOLDER), false, new DownloadUrlMatcher()));
        assertTrue(paths.contains("pic://" + new File(download, "a.jpg").getPath()));
        assertFalse(paths.contains("pic://" + new File(dcim, "b.jpg").getPath()));
    }

    /** A document the storage gets is indexed and listed under book://, the image is not. */
    @Test
    public void aDocumentIsIndexedAsABook() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "Documents");
        docs.mkdirs();
        new File(docs, "novel.epub").createNewFile();
        new File(docs, "photo.jpg").createNewFile();

        index(root);
        List<String> paths = paths(FileProvider.getInstance().listFiles("book://"));
        assertTrue(paths.contains("book://" + new File(docs, "novel.epub").getPath()));
        assertFalse(paths.contains("book://" + new File(docs, "photo.jpg").getPath()));
    }

    /** Documents, as the toolbar searches them: the document under the storage, not the image. */
    @Test
    public void documentsUnderTheStorage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "Documents");
        docs.mkdirs();
        new File(docs, "report.pdf").createNewFile();
        new File(docs, "photo.jpg").createNewFile();

        List<FileItem> items = FileProvider.getInstance().listFiles(SearchFileSystem.searchPath(root.getPath(), null, "document"));
        assertEquals(List.of(new File(docs, "report.pdf").getPath()), paths(items));
    }
}
