package app.core;

/**
 * A saved server in the server lists: its URL, its kind by protocol, the name it is shown by and
 * when it was saved.
 */
public class ServerItem extends AbstractFile {

    public ServerItem(String url, ServerType type, String name) {
        super(url, type);
        // A server saved without an alias goes by its host.
        setName(name == null || name.isEmpty() ? UrlPathUtils.getHost(url) : name);
    }

    public ServerItem(String url, ServerType type, String name, long savedTime) {
        this(url, type, name);
        this.lastModified = savedTime;
    }

    @Override
    public boolean exists() {
        return true;
    }
}
