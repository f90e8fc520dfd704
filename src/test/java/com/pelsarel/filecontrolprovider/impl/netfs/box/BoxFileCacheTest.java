package com.pelsarel.filecontrolprovider.impl.netfs.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Box's listing cache, in the SQLite file under the base path the application sets at start: a
 * folder's entries as synced from the server, a file renamed into another folder, a folder deleted
 * with its subtree.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxFileCacheTest {
    private BoxFileCache cache;
    private int server;

    @Before
    public void setUp() {
        cache = BoxFileCache.getInstance();
        String name = "box://ann" + System.nanoTime() + "@fake/";
        cache.insertServer(name);
        server = cache.getServerId(name);
        assertTrue(server != 0);
    }

    private static BoxFileCache.FileEntry entry(String path, int isDir, int size) {
        BoxFileCache.FileEntry e = new BoxFileCache.FileEntry();
        e.path = path;
        e.isDir = isDir;
        e.size = size;
        e.urlId = "u" + path;
        return e;
    }

    private int insert(int parentId, BoxFileCache.FileEntry e) {
        e.serverId = server;
        e.parentId = parentId;
        cache.insertFile(e);
        return cache.getFileId(server, e.path);
    }

    @Test
    public void insertedFolderIsFoundByItsPath() {
        int id = insert(0, entry("/Docs/", 1, 0));
        BoxFileCache.FileEntry found = cache.getFileByPath(server, "/Docs");
        assertEquals(id, found.id);
        assertEquals(1, found.isDir);
        assertEquals("/Docs", cache.getFileById(server, id).path);
    }

    @Test
    public void syncedListingReplacesTheFoldersEntries() {
        int docs = insert(0, entry("/Docs", 1, 0));
        insert(docs, entry("/Docs/old.txt", 0, 1));
        insert(docs, entry("/Docs/a.txt", 0, 5));

        HashMap<String, BoxFileCache.FileEntry> listing = new HashMap<>();
        listing.put("/Docs/a.txt", entry("/Docs/a.txt", 0, 7));
        listing.put("/Docs/b.txt", entry("/Docs/b.txt", 0, 3));
        cache.syncDirectory(server, docs, listing, false);

        HashMap<String, BoxFileCache.FileEntry> children = cache.getChildren(server, docs);
        assertEquals(2, children.size());
        assertEquals(7, children.get("/Docs/a.txt").size);
        assertEquals(3, children.get("/Docs/b.txt").size);
    }

    @Test
    public void syncedEntryWithoutUrlIdKeepsTheSyncGoing() {
        int docs = insert(0, entry("/Docs", 1, 0));
        insert(docs, entry("/Docs/old.txt", 0, 1));
        insert(docs, entry("/Docs/a.txt", 0, 5));

        BoxFileCache.FileEntry a = entry("/Docs/a.txt", 0, 5);
        a.urlId = null;
        HashMap<String, BoxFileCache.FileEntry> listing = new HashMap<>();
        listing.put("/Docs/a.txt", a);
        cache.syncDirectory(server, docs, listing, false);

        HashMap<String, BoxFileCache.FileEntry> children = cache.getChildren(server, docs);
        assertEquals(1, children.size());
        assertEquals("", children.get("/Docs/a.txt").urlId);
    }

    @Test
    public void renamedFileMovesToItsNewFolder() {
        int docs = insert(0, entry("/Docs", 1, 0));
        int photos = insert(0, entry("/Photos", 1, 0));
        insert(docs, entry("/Docs/a.txt", 0, 5));

        BoxFileCache.FileEntry file = cache.getFileByPath(server, "/Docs/a.txt");
        file.path = "/Photos/b.txt";
        file.parentId = photos;
        cache.updateFile(file);

        assertNull(cache.getFileByPath(server, "/Docs/a.txt"));
        assertNull(cache.getChildren(server, docs));
        assertEquals(file.id, cache.getChildren(server, photos).get("/Photos/b.txt").id);
    }

    @Test
    public void deletedFolderTakesItsSubtree() {
        int docs = insert(0, entry("/Docs", 1, 0));
        int sub = insert(docs, entry("/Docs/Sub", 1, 0));
        insert(docs, entry("/Docs/a.txt", 0, 5));
        insert(sub, entry("/Docs/Sub/b.txt", 0, 5));
        int kept = insert(0, entry("/kept.txt", 0, 1));

        cache.deleteFile(server, cache.getFileByPath(server, "/Docs"), true);

        assertNull(cache.getFileByPath(server, "/Docs"));
        assertNull(cache.getFileByPath(server, "/Docs/Sub"));
        assertNull(cache.getFileByPath(server, "/Docs/a.txt"));
        assertNull(cache.getFileByPath(server, "/Docs/Sub/b.txt"));
        assertEquals(kept, cache.getFileId(server, "/kept.txt"));
    }
}
