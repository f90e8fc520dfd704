package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The USB drives attached over OTG, one LoadTask each, and the file source of their paths
 * "otg://drive/folder/...", read once the drive's task has loaded it.
 */
public class OtgManager implements FileSource {
    public static final String SCHEME = "otg://";
    public static OtgManager instance;

    private final Map<String, LoadTask> tasks = new LinkedHashMap<>();

    public static synchronized void init() {
        OtgManager manager = new OtgManager();
        for (String id : UsbDrives.list()) {
            manager.tasks.put(id, new LoadTask(id));
        }
        instance = manager;
        FileProvider.register("otg", manager);
    }

    /** The task of the drive a path "otg://drive/..." is on, or null. */
    public static LoadTask findTask(String path) {
        if (instance == null || path == null || !path.startsWith(SCHEME)) {
            return null;
        }
        String rest = path.substring(SCHEME.length());
        int slash = rest.indexOf('/');
        return instance.tasks.get(slash < 0 ? rest : rest.substring(0, slash));
    }

    private static FileNode nodeOf(String path) {
        LoadTask task = findTask(path);
        if (task == null || !task.isLoaded()) {
            return null;
        }
        String rest = path.substring(SCHEME.length());
        int slash = rest.indexOf('/');
        FileNode node = task.getRoot();
        if (slash >= 0) {
            try {
                for (String name : rest.substring(slash + 1).split("/")) {
                    if (!name.isEmpty() && node != null) {
                        node = node.child(name);
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return node;
    }

    @Override
    public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        String path = folder.getPath();
        FileNode node = nodeOf(path);
        if (node == null) {
            return null;
        }
        String base = path.endsWith("/") ? path : path + "/";
        List<FileItem> items = new ArrayList<>();
        try {
            for (FileNode child : node.listFiles()) {
                FileItem item = new EntryFile(child, base + child.getName());
                if (filter == null || filter.accept(item)) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return items;
    }


    @Override
    public FileItem findFile(String path) {
        FileNode node = nodeOf(path);
        return node == null ? null : new EntryFile(node, path);
    }

    @Override
    public InputStream openInputStream(String path) {
        FileNode node = nodeOf(path);
        if (node == null || node.isDirectory()) {
            return null;
        }
        final long length = node.getLength();
        return new InputStream() {
            private long position;

            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                int n = read(one, 0, 1);
                return n < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (len == 0) {
                    return 0;
                }
                if (position >= length) {
                    return -1;
                }
                int count = (int) Math.min(len, length - position);
                ByteBuffer buffer = ByteBuffer.wrap(b, off, count);
                try {
                    node.readAt(position, buffer);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                position += count;
                return count;
            }
        };
    }

    @Override
    public boolean exists(String path) {
        return nodeOf(path) != null;
    }

    /** The drives are read-only. */
    @Override
    public boolean canWrite(String path) {
        return false;
    }


}
