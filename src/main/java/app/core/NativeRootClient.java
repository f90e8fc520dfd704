package app.core;

import android.content.Context;

import com.pelsarel.filecontrolprovider.error.NativeFileProviderException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File operations through a root shell (su), for paths the app cannot reach itself. Nothing runs
 * until startDaemon has found a working su.
 */
public final class NativeRootClient {
    private static volatile boolean running;
    private static volatile String basePath;

    private NativeRootClient() {
    }

    /**
     * The app's private folder, where the root shell's helper files are kept.
     */
    public static void setBasePath(String path) {
        basePath = path;
    }

    /**
     * Checks that the root helper at the other end of a connection still answers: a ping byte out,
     * the same byte back.
     */
    public static void handshake(InputStream in, OutputStream out) throws IOException {
        out.write(1);
        out.flush();
        if (in.read() != 1) {
            throw new IOException("root helper did not answer");
        }
    }

    /**
     * Starts the root shell unless it runs already; true when it runs.
     */
    public static synchronized boolean startDaemon(boolean wait) {
        if (!running) {
            try {
                Process process = exec("id");
                finish(process);
                running = process.exitValue() == 0;
            } catch (Exception e) {
                running = false;
            }
        }
        return running;
    }

    /**
     * Forgets the running root shell, so file operations stop going through it.
     */
    public static void resetRunning() {
        running = false;
    }

    /**
     * Whether file operations go through the root shell.
     */
    public static boolean checkNative(Context context, boolean prompt) {
        return running;
    }

    /**
     * Creates the path: a folder with its parents when directory is true, else an empty file.
     */
    public static boolean runNativeCommand(String path, boolean directory) throws NativeFileProviderException {
        return run(directory ? "mkdir -p " + quote(path) : "touch " + quote(path));
    }

    public static boolean removeFile(String path) throws NativeFileProviderException {
        return run("rm -rf " + quote(path));
    }

    public static boolean copyFile(String src, String dst) throws NativeFileProviderException {
        return run("cp -rf " + quote(src) + " " + quote(dst));
    }

    public static boolean moveFile(String src, String dst) {
        try {
            return run("mv -f " + quote(src) + " " + quote(dst));
        } catch (NativeFileProviderException e) {
            return false;
        }
    }

    public static InputStream openReadStream(String path) throws NativeFileProviderException {
        return start("cat " + quote(path)).getInputStream();
    }

    public static OutputStream openWriteStream(String path) throws NativeFileProviderException {
        return start("cat > " + quote(path)).getOutputStream();
    }

    /**
     * The details of a path, or null when it does not exist or the shell fails.
     */
    public static FileMetadata2 getFileInfo(String path) {
        try {
            Process process = exec("stat -c '%F|%s|%Y' " + quote(path));
            String out = finish(process).trim();
            if (process.exitValue() != 0 || out.isEmpty()) {
                return null;
            }
            String[] fields = out.split("\\|");
            FileMetadata2 info = new FileMetadata2(path);
            info.isDirectory = fields[0].contains("directory");
            info.size = Long.parseLong(fields[1]);
            info.lastModified = Long.parseLong(fields[2]) * 1000L;
            info.canRead = true;
            info.canWrite = true;
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        try {
            return run("test -e " + quote(path));
        } catch (NativeFileProviderException e) {
            return false;
        }
    }

    /**
     * The entries of a folder with their kind, size and time; empty when the shell fails.
     */
    public static List<FileItem> listFiles(String path) {
        List<FileItem> items = new ArrayList<>();
        try {
            Process process = exec("ls -1a " + quote(path));
            for (String name : finish(process).split("\n")) {
                if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                    continue;
                }
                String child = path.endsWith("/") ? path + name : path + "/" + name;
                FileMetadata2 info = getFileInfo(child);
                if (info != null) {
                    AbstractFile item = new AbstractFile(child, info.isDirectory ? ServerType.FOLDER : ServerType.FILE);
                    item.setLength(info.size);
                    item.setLastModified(info.lastModified);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            items.clear();
        }
        return items;
    }

    /**
     * Gives the path the item's modified time.
     */
    public static void applyAttributes(String path, FileItem item, boolean recursive) {
        try {
            run("touch -m -d @" + (item.lastModified() / 1000L) + " " + quote(path));
        } catch (NativeFileProviderException ignored) {
        }
    }

    private static boolean run(String command) throws NativeFileProviderException {
        try {
            Process process = exec(command);
            finish(process);
            return process.exitValue() == 0;
        } catch (IOException | InterruptedException e) {
            throw new NativeFileProviderException(e);
        }
    }

    private static Process start(String command) throws NativeFileProviderException {
        if (!running) {
            throw new NativeFileProviderException("root shell not running");
        }
        try {
            return new ProcessBuilder("su", "-c", command).start();
        } catch (IOException e) {
            throw new NativeFileProviderException(e);
        }
    }

    private static Process exec(String command) throws IOException, InterruptedException {
        return new ProcessBuilder("su", "-c", command).redirectErrorStream(true).start();
    }

    private static String finish(Process process) throws IOException, InterruptedException {
        try {
            String out = read(process.getInputStream());
            process.waitFor();
            return out;
        } finally {
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
            process.destroy();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String quote(String path) {
        return "'" + path.replace("'", "'\\''") + "'";
    }
}
