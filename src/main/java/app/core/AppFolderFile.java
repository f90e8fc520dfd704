package app.core;

import java.io.File;

/**
 * A folder of an app as appfolder:// lists it: named appfolder://APP/NAME/, standing for the
 * folder on the storage.
 */
public class AppFolderFile extends FileRequest {

    public AppFolderFile(File folder) {
        super(folder.getPath(), folder.getPath(), ServerType.FOLDER, folder.getName());
        this.lastModified = folder.lastModified();
    }
}
