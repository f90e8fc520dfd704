package app.core;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * TaskController's worker: writes a new archive at path (mode 0 zip through zip4j, 1 7z through
 * Commons Compress) holding the source files and folders, each under its name relative to its
 * parent folder, encrypted with AES when option (the password) is set. Each file is reported to
 * the reporter; a cancel or a failure leaves no archive behind, and onDone runs at the end.
 */
class CompressTask extends Thread {
    private final ProgressSession session;
    private final ProgressReporter reporter;
    private final String path;
    private final List<String> source;
    private final int mode;
    private final int level;
    private final String password;
    private final Runnable onDone;

    CompressTask(ProgressSession session, ProgressReporter reporter, String path, List<String> source,
                 int mode, int level, String password, Runnable onDone) {
        this.session = session;
        this.reporter = reporter;
        this.path = path;
        this.source = source;
        this.mode = mode;
        this.level = level;
        this.password = password;
        this.onDone = onDone;
    }

    public void cancel() {
        reporter.cancel();
    }

    @Override
    public void run() {
        try {
            List<String[]> items = new ArrayList<>();
            long total = 0;
            for (String s : source) {
                File file = new File(s);
                total += collect(file, file.getName(), items);
            }
            if (mode == TaskSettings.MODE_7Z) {
                write7z(items, total);
            } else {
                writeZip(items, total);
            }
            reporter.setCompleted(total);
        } catch (IOException e) {
            e.printStackTrace();
            new File(path).delete();
            session.sendMessage(session.obtainMessage(ProgressSession.MSG_FAILED, e.getMessage()));
        } finally {
            onDone.run();
        }
    }

    /** Adds {file path, entry name} pairs (folders first, names ending in '/'); returns the bytes. */
    private static long collect(File file, String name, List<String[]> items) {
        if (!file.isDirectory()) {
            items.add(new String[] {file.getPath(), name});
            return file.length();
        }
        items.add(new String[] {file.getPath(), name + "/"});
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += collect(child, name + "/" + child.getName(), items);
            }
        }
        return size;
    }

    private void writeZip(List<String[]> items, long total) throws IOException {
        boolean encrypt = password != null && !password.isEmpty();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path), encrypt ? password.toCharArray() : null)) {
            long done = 0;
            for (String[] item : items) {
                ZipParameters params = new ZipParameters();
                params.setFileNameInZip(item[1]);
                params.setLastModifiedFileTime(new File(item[0]).lastModified());
                boolean folder = item[1].endsWith("/");
                if (!folder) {
                    for (CompressionLevel l : CompressionLevel.values()) {
                        if (l.getLevel() == level) params.setCompressionLevel(l);
                    }
                    if (encrypt) {
                        params.setEncryptFiles(true);
                        params.setEncryptionMethod(EncryptionMethod.AES);
                    }
                }
                out.putNextEntry(params);
                if (!folder) done = copy(item, out, done, total);
                out.closeEntry();
            }
        }
    }

    private void write7z(List<String[]> items, long total) throws IOException {
        boolean encrypt = password != null && !password.isEmpty();
        File file = new File(path);
        try (SevenZOutputFile out = encrypt ? new SevenZOutputFile(file, password.toCharArray()) : new SevenZOutputFile(file)) {
            long done = 0;
            for (String[] item : items) {
                boolean folder = item[1].endsWith("/");
                SevenZArchiveEntry entry = out.createArchiveEntry(new File(item[0]), folder ? item[1].substring(0, item[1].length() - 1) : item[1]);
                out.putArchiveEntry(entry);
                if (!folder) {
                    done = copy(item, new OutputStream() {
                        @Override
                        public void write(int b) throws IOException {
                            out.write(b);
                        }

                        @Override
                        public void write(byte[] b, int off, int len) throws IOException {
                            out.write(b, off, len);
                        }
                    }, done, total);
                }
                out.closeArchiveEntry();
            }
        }
    }

    private long copy(String[] item, OutputStream out, long done, long total) throws IOException {
        reporter.onFileStart(item[1], new File(item[0]).length());
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(item[0])) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (reporter.isCancel()) {
                    throw new InterruptedIOException("cancelled");
                }
                out.write(buffer, 0, n);
                done += n;
                reporter.onProgress(item[1], done, total == 0 ? 100 : (int) (done * 100 / total));
            }
        }
        return done;
    }
}
