/*
 * Represents a provider-backed path as an entry that always reports that it exists, is a
 * directory, is not root and is not virtual. The constructor marks adb paths accessible or
 * inaccessible through the adb shell helper and adds a path_pin extra to pinned paths. When asked,
 * it also counts children through a document query and stores the result as child_count.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;

import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbShellHelper;

import java.io.File;

public class ProviderFile2 extends FileEntry2 {
    /**
     * Kept alongside the inherited path; the constructor writes both, and countVisibleChildren
     * reads this one.
     */
    private String path;

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    protected boolean isVirtual() {
        return false;
    }
    public ProviderFile2(String path) {
        this(path, false);
    }

    public ProviderFile2(String path, boolean computeChildCount) {
        super(new File(path));
        this.path = path;
        super.path = path;

        fileKind = ServerType.ACCESSIBLE;
        // Paths that are not adb paths stay ACCESSIBLE without any check.
        if (PathUtils4.isAdbPath(path)) {
            fileKind = AdbShellHelper
                    .INSTANCE
                    .isAccessible(path) ? ServerType.ACCESSIBLE : ServerType.INACCESSIBLE;
        }

        if (PinManager.getInstance().isPinned(path)) {
            putExtra("path_pin", true);
        }

        // Compute child count for directories if requested and not already set
        // This supports the hidden files filter
        if (getExtra("child_count") == null && computeChildCount) {
            // Counting runs only when it was requested and no count is stored yet.
            // countVisibleChildren never returns less than zero, so a null cursor stores a count
            // of 0.
            int count = countVisibleChildren();
            if (count >= 0) {
                putExtra("child_count", count);
            }
        }
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    /**
     * Count visible children in an SAF directory.
     * Respects the hidden files display preference.
     * @return number of visible children
     */
    private int countVisibleChildren() {
        int visibleCount = 0;
        // The children URI is the path's document URI with a children segment appended, and the
        // query asks only for display names.
        Uri uri = Uri.parse(StorageRoots.toUriString(path));
        Uri childrenUri = uri.buildUpon().appendPath("children").build();
        String[] projection = new String[]{"_display_name"};

        Cursor c = SafFileProvider.queryDocuments(childrenUri, projection);
        if (c != null) {
            while (c.moveToNext()) {
                try {
                    String name = c.getString(c.getColumnIndexOrThrow("_display_name"));
                    // Filter hidden files unless showing them is enabled
                    if (!FMSettingActivity.isShowHiddenFiles() && name.startsWith(".")) {
                        continue;
                    }
                    visibleCount++;
                } catch (Exception e) {
                    // ignore malformed rows
                }
            }
            c.close();
        }
        return visibleCount;
    }
}
