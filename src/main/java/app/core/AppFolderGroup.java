package app.core;

import android.content.pm.ApplicationInfo;

import java.util.List;

/**
 * An app with the folders it keeps on the storage (appfolder://APP/).
 */
public class AppFolderGroup extends FileRequest {
    public final ApplicationInfo app;
    public final List<AppFolderFile> children;
    public final String summary;

    public AppFolderGroup(ApplicationInfo app, List<AppFolderFile> children, String summary, String name) {
        super("appfolder://", null, ServerType.FOLDER, name);
        this.app = app;
        this.children = children;
        this.summary = summary;
        putExtra("item_count", children.size());
    }
}
