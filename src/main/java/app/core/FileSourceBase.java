/*
 * Produces file listings for a FileSource by querying the shared FileStore singleton. Each
 * accepted result becomes a FileItem through the subclass hook createFileItem. listFiltered builds
 * QueryOptions from the global nomedia and hidden-file settings and from the item being listed. It
 * applies the caller's filter and a path-prefix filter for the hidden storage list, then copies
 * each surviving entity. queryFiles adds the constructor's flags to the options before the store
 * runs the query. The stream, lookup, existence and write-check overrides return null or false
 * without consulting the store, and listFiles defers to the parent class.
 */
package app.core;

import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * A base implementation storing the {@link FileStore} instance and querying
 * it for the listed entries.
 *
 */
public abstract class FileSourceBase extends FileSourceBaseClass implements FileSource {

    /**
     * These flags are copied onto every query's options by queryFiles.
     */
    private int flags;
    /**
     * The store is fetched once at construction, and every query from this source goes through
     * that instance.
     */
    private FileStore store;

    public FileSourceBase(int flags) {
        this.flags = flags;
        store = FileStore.getInstance();
    }

    @Override
    public InputStream openInputStream(String path) {
        return null;
    }

    @Override
    public List<FileItem> listFiles(FileItem item, FileFilter2 fileFilter, TypeValueMap typeValueMap) {
        return super.listFiles(item, fileFilter, typeValueMap);
    }

    @Override
    public FileItem findFile(String path) {
        return null;
    }

    @Override
    public OutputStream openOutputStream(String path, TypeValueMap typeValueMap) {
        return null;
    }

    @Override
    public boolean exists(String path) {
        return false;
    }

    @Override
    public OutputStream openOutputStreamAppend(String path, boolean append) {
        return null;
    }

    @Override
    public boolean canWrite(String path) {
        return false;
    }

    public void setHiddenPaths(List<String> list) {

    }

    /**
     * Called once per accepted entity, with its fields copied into a FileEntry2.
     */
    protected abstract FileItem createFileItem(FileEntry2 entity);

    /**
     * Lists entries from the shared FileStore, dropping anything under a path of the hidden area.
     */
    @Override
    public List<FileItem> listFiltered(FileItem item, FileFilter2 fileFilter, TypeValueMap typeValueMap) {
        // When a caller filter is attached below, this wrapper carries it, and every entity must
        // pass it before the hidden-path check.
        final FileFilters.Filter baseFilter = new FileFilters.Filter(false);
        final QueryOptions queryOptions = new QueryOptions();
        boolean b = ServerStore.getInstance().isShowNomedia();
        // Nomedia entries are kept when the global show-nomedia setting is on or when the listed
        // item is a MediaFolderItem. For example, with the setting off and a plain folder,
        // setSkipNomedia(true) is called.
        queryOptions.setSkipNomedia(!(b || item != null && item instanceof MediaFolderItem));
        b = FMSettingActivity.isShowHiddenFiles();
        // For a FolderItem, its own showsHiddenFiles decides; for any other item, or null, the
        // global show-hidden-files setting decides.
        queryOptions.setSkipHidden(!(item != null && item instanceof FolderItem ? ((FolderItem) item).showsHiddenFiles() : b));


        // volumePaths is indexed in step with volumes, and the loops below are bounded by the
        // volumes length, so both arrays must have the same length.
        StoragePaths.StorageVolume2[] volumes = StoragePaths.getHiddenList();
        final String[] volumePaths = StoragePaths.getPaths(volumes);
        final StoragePaths.StorageVolume2[] arrayOfStorageVolume = volumes;
        FileFilters.Filter filter = null;
        // Plain prefix match: a hidden path /storage/ab also excludes /storage/abc/x. With no
        // hidden paths there is no path filter.
        if (volumes.length > 0) {
            // acceptItem and acceptEntity apply the same prefix test; only acceptEntity is used in
            // this method.
            filter = new FileFilters.Filter(false) {
                @Override
                public boolean acceptItem(FileItem fileItem) {
                    for (int i=0, l=arrayOfStorageVolume.length; i<l; i++) {
                        if (fileItem.getPath().startsWith(volumePaths[i])) {
                            return false;
                        }
                    }
                    return true;
                }

                @Override
                public boolean acceptEntity(FileEntity fileEntity) {
                    for (int i=0, l = arrayOfStorageVolume.length; i<l; i++) {
                        if (fileEntity.getPath().startsWith(volumePaths[i])) {
                            return false;
                        }
                    }
                    return true;
                }
            };
        }
        final LinkedList<FileItem> linkedList = new LinkedList<FileItem>();
        // A FileFilter3 receives the options before the query runs. If its applyCriteria returns
        // true, it is not also applied per entity. Any other non-null filter is always applied per
        // entity.
        if(fileFilter != null && !(fileFilter instanceof FileFilter3 && ((FileFilter3) fileFilter).applyCriteria(queryOptions))) {
            baseFilter.setFilter(fileFilter);
        }
        // The query must run after all options are set, because queryFiles only adds the flags
        // before handing the options to the store.
        List<FileEntity> entities = queryFiles(queryOptions);
        // A null result from the store yields an empty list, not null.
        if (entities != null) {
            for(FileEntity entity : entities) {
                if (baseFilter.acceptEntity(entity)) {
                    if ((filter == null || filter.acceptEntity(entity))) {
                        // Results keep the order the store returned them in.
                        linkedList.add(createFileItem(new FileEntry2(entity.getPath(), entity.getName(), entity.getSize(), entity.getLastModified(), entity.getGroupId())));
                    }
                }
            }
        }

        return linkedList;
    }


    protected List<FileEntity> queryFiles(QueryOptions queryOptions) {
        // This overwrites any flags already on the options with this source's flags.
        queryOptions.setFlags(flags);
        return store.query(queryOptions);
    }

}
