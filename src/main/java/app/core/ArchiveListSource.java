package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The archive list ("archive://"): the archives that ArchiveDatabase holds a record of, those
 * still on storage, as rows whose paths ArchiveBrowser looks their extract state up by.
 */
public class ArchiveListSource extends FileSourceBase {

    public ArchiveListSource() {
        super(0);
    }

    @Override
    protected FileItem createFileItem(FileEntry2 entity) {
        return entity;
    }

    @Override
    public List<FileItem> listFiltered(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        List<FileItem> items = new ArrayList<>();
        for (String path : ArchiveDbHelper.getInstance().queryArchivePaths()) {
            File file = new File(path);
            FileItem item = createFileItem(new FileEntry2(file));
            if (file.isFile() && (filter == null || filter.accept(item))) {
                items.add(item);
            }
        }
        return items;
    }
}
