package app.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelsarel.files.manager.R;

import java.util.List;

/**
 * One tab of the main screen: the folder it shows, whether it is locked against closing, and the
 * picture of it the window list shows.
 */
public class FileItem2 {
    private String path;
    private boolean locked;
    private Bitmap snapshot;
    /** The names the path bar shows for the tab, kept while the tabs are swiped. */
    private List<String> pathNames;

    public FileItem2(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Bitmap getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Bitmap snapshot) {
        this.snapshot = snapshot;
    }

    public List<String> getPathNames() {
        return pathNames;
    }

    public void setPathNames(List<String> pathNames) {
        this.pathNames = pathNames;
    }

    /** The folder's name; the storage root goes by its own name. */
    public String getTitle(Context context) {
        if (PathUtils4.isSamePath(path, PathUtils4.getStorageRoot())) {
            return context.getString(R.string.internal_storage);
        }
        return PathUtils4.getFileName(path);
    }
}
