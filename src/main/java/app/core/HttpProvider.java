package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The http:// and https:// scheme (files on a web server): a file is read by GET and found by
 * HEAD; a web server lists no folders and takes no writes here.
 */
public class HttpProvider implements FileSource {

    private static HttpURLConnection open(String path, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }

    @Override
    public InputStream openInputStream(String path) {
        try {
            HttpURLConnection connection = open(path, "GET");
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new FileProviderException(path + ": " + connection.getResponseCode());
            }
            return connection.getInputStream();
        } catch (IOException e) {
            throw sneakyThrow(new FileProviderException(e));
        } catch (FileProviderException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        return new ArrayList<>();
    }

    /**
     * The file a HEAD request finds, with its length and time when the server gives them; null
     * when there is none.
     */
    @Override
    public FileItem findFile(String path) {
        try {
            HttpURLConnection connection = open(path, "HEAD");
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                AbstractFile file = new AbstractFile(path, ServerType.FILE);
                file.setLength(connection.getContentLengthLong());
                file.setLastModified(connection.getLastModified() == 0 ? -1 : connection.getLastModified());
                return file;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw sneakyThrow(new FileProviderException(e));
        }
    }


    @Override
    public boolean exists(String path) {
        return findFile(path) != null;
    }




    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
