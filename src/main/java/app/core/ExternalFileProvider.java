package app.core;

import com.pelsarel.filecontrolprovider.error.MediaStoreFileProviderException;

/**
 * Shared storage (/storage/...) through java.io; a created file on a media path is scanned into
 * the media store when asked.
 */
public class ExternalFileProvider extends LocalFileProvider {

    @Override
    public boolean create(String path, boolean directory, boolean scan) {
        boolean created = super.create(path, directory, scan);
        if (created && scan && !directory && PathUtils4.isMediaPath(path)) {
            try {
                MediaStoreHelper.scanFile(path);
            } catch (MediaStoreFileProviderException e) {
                MediaScanFallback.start();
            }
        }
        return created;
    }
}
