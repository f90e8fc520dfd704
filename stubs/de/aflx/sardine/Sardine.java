// Stands in for sardine-android's de.aflx.sardine.Sardine (a WebDAV client; no registry reached
// here serves it): the calls the app makes, done over okhttp by impl.OkHttpSardine.
package de.aflx.sardine;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface Sardine {
    List<DavResource> list(String url) throws IOException;

    InputStream get(String url) throws IOException;

    void put(String url, byte[] data) throws IOException;

    void delete(String url) throws IOException;

    void createDirectory(String url) throws IOException;

    void move(String sourceUrl, String destinationUrl) throws IOException;

    void copy(String sourceUrl, String destinationUrl) throws IOException;

    boolean exists(String url) throws IOException;
}
