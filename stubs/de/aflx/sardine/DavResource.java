// Stands in for sardine-android's de.aflx.sardine.DavResource: one entry of a PROPFIND answer.
package de.aflx.sardine;

import java.util.Date;

public class DavResource {
    private final String path;
    private final boolean directory;
    private final Long contentLength;
    private final Date modified;

    public DavResource(String path, boolean directory, Long contentLength, Date modified) {
        this.path = path;
        this.directory = directory;
        this.contentLength = contentLength;
        this.modified = modified;
    }

    /**
     * The decoded path on the server, as the answer's href gives it.
     */
    public String getPath() {
        return path;
    }

    /**
     * The last part of the path, without a folder's trailing "/".
     */
    public String getName() {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    public boolean isDirectory() {
        return directory;
    }

    public Long getContentLength() {
        return contentLength;
    }

    public Date getModified() {
        return modified;
    }
}
