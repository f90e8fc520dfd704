package app.core;

import java.io.IOException;

import jcifs.context.SingletonContext;
import jcifs.smb.SmbFile;

/**
 * SMB files through jcifs' shared context, logged on with the credentials the path carries.
 */
public class LegacySmbFileOperations extends CifsFileOperations {

    public LegacySmbFileOperations() {
        super(SingletonContext.getInstance());
    }

    @Override
    protected SmbFile file(String path) throws IOException {
        return new SmbFile(SmbProvider.buildAuthUrl(path));
    }
}
