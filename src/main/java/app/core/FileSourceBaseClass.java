package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.util.List;

/**
 * A file source that lists a folder by its filtered listing.
 */
public abstract class FileSourceBaseClass implements FileSource {

    @Override
    public List<FileItem> listFiles(FileItem item, FileFilter2 fileFilter, TypeValueMap typeValueMap) {
        return listFiltered(item, fileFilter, typeValueMap);
    }
}
