// Stand-in for the 7-Zip binding's opened archive (com.github.szbinding, not served): its items and
// their extraction, handed on to ArchiveReader. Results follow 7-Zip's operation results: 0 done,
// 2 data error, 7 not an archive, 8 headers error, 9 wrong password; 255 cancelled by the callback.
package com.github.szbinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class InArchive {
    static final int OK = 0;
    static final int DATA_ERROR = 2;
    static final int NOT_ARCHIVE = 7;
    static final int HEADERS_ERROR = 8;
    static final int WRONG_PASSWORD = 9;
    static final int CANCELLED = 255;

    private final ArchiveReader reader;
    private final List<ArchiveReader.Item> items;
    private final String password;
    private final ExtractCallback callback;
    private final String outputPath;

    InArchive(ArchiveReader reader, List<ArchiveReader.Item> items, String password, ExtractCallback callback, String outputPath) {
        this.reader = reader;
        this.items = items;
        this.password = password;
        this.callback = callback;
        this.outputPath = outputPath;
    }

    public int getNumberOfItems() {
        return items.size();
    }

    public String getItemPath(int index) {
        return items.get(index).path;
    }

    public long getItemTime(int index) {
        return items.get(index).time;
    }

    public long getLongArchiveItemProperty(int index, PropID propID) {
        return items.get(index).size;
    }

    public boolean itemIsDirectory(int index) {
        return items.get(index).dir;
    }

    public boolean itemEncrypted(int index) {
        return items.get(index).encrypted;
    }

    public String getArchiveFormat() {
        return reader.format();
    }

    /** Extracts the items, each under its path with the leading folder basePrefix taken off. */
    public int copy(int[] indices, boolean test, String basePrefix) {
        return run(indices, test, basePrefix);
    }

    /** Extracts the items under their full paths. */
    public int extract(int[] indices, boolean test) {
        return run(indices, test, null);
    }

    int extractAll() {
        int[] indices = new int[items.size()];
        for (int i = 0; i < indices.length; i++) indices[i] = i;
        return run(indices, false, null);
    }

    /** Reads the item into the buffer: its size, or -1 when it fails or does not fit. */
    public int getItemBuffer(int index, byte[] buffer) {
        ArchiveReader.Item item = items.get(index);
        if (item.dir) return -1;
        try (InputStream in = reader.open(index, passwordFor(item))) {
            int n = in.readNBytes(buffer, 0, buffer.length);
            if (n == buffer.length && in.read() != -1) return -1;
            return n;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    private String passwordFor(ArchiveReader.Item item) {
        if (item.encrypted && callback != null) {
            String asked = callback.cryptoGetTextPassword();
            if (asked != null) return asked;
        }
        return password;
    }

    private static String relativePath(String path, String basePrefix) {
        if (basePrefix == null || basePrefix.isEmpty()) return path;
        String base = ArchiveReader.trimPath(basePrefix);
        if (path.startsWith(base + "/")) return path.substring(base.length() + 1);
        if (path.equals(base)) return new File(path).getName();
        return path;
    }

    private static File freeName(File target) {
        String name = target.getName();
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File free = target;
        for (int i = 1; free.exists(); i++) free = new File(target.getParentFile(), stem + "_" + i + ext);
        return free;
    }

    private int run(int[] indices, boolean test, String basePrefix) {
        long total = 0;
        for (int index : indices) total += Math.max(0, items.get(index).size);
        callback.setTotal(total);
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        for (int index : indices) {
            ArchiveReader.Item item = items.get(index);
            if (callback.prepareOperation(item.path, item.dir ? 1 : 0, 0) != 0) return CANCELLED;
            File target = new File(outputPath, relativePath(item.path, basePrefix));
            if (item.dir) {
                if (!test) target.mkdirs();
                callback.setOperationResult(0, 0);
                continue;
            }
            if (!test && target.exists()) {
                long answer = callback.askOverwrite(target.getPath(), target.length(), item.path, item.size);
                if (answer == 5) return CANCELLED;
                if (answer == 2 || answer == 3) {
                    done += Math.max(0, item.size);
                    continue;
                }
                if (answer == 4) target = freeName(target);
            }
            String entryPassword = passwordFor(item);
            try (InputStream in = reader.open(index, entryPassword)) {
                if (!test) target.getParentFile().mkdirs();
                try (OutputStream out = test ? OutputStream.nullOutputStream() : new FileOutputStream(target)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (callback.setCompleted(done) != 0) return CANCELLED;
                    }
                }
            } catch (IOException | RuntimeException e) {
                // as 7-Zip does, a failure inside an encrypted entry counts as a wrong password
                boolean wrongPassword = item.encrypted || e instanceof ArchiveReader.WrongPassword;
                callback.setOperationResult(wrongPassword ? WRONG_PASSWORD : DATA_ERROR, item.encrypted ? 1 : 0);
                return wrongPassword ? WRONG_PASSWORD : DATA_ERROR;
            }
            callback.setOperationResult(0, item.encrypted ? 1 : 0);
        }
        return OK;
    }
}
