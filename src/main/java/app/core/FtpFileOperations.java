package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * FTP files by "ftp://user:password@host[:port]/path", and over TLS (explicit, AUTH TLS) by
 * "ftps://..."; a connection per call, passive mode, binary transfers. A path without a user logs
 * on as anonymous.
 */
public class FtpFileOperations implements FileOperations {

    private interface Call<T> {
        T run(FTPClient client) throws IOException;
    }

    private static FTPClient connect(String path) throws FileProviderException {
        FTPClient client = path.startsWith("ftps://") ? new FTPSClient(false) : new FTPClient();
        client.setControlEncoding("UTF-8");
        client.setConnectTimeout(15000);
        try {
            client.connect(UrlPathUtils.getHost(path), UrlPathUtils.getPort(path, 21));
            String user = UrlPathUtils.getUsername(path);
            if (!client.login(user == null ? "anonymous" : user, user == null ? "" : UrlPathUtils.getPassword(path))) {
                throw new FileProviderException("Logon failure: " + client.getReplyString().trim());
            }
            if (client instanceof FTPSClient) {
                ((FTPSClient) client).execPBSZ(0);
                ((FTPSClient) client).execPROT("P");
            }
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
            return client;
        } catch (IOException e) {
            FtpFileOperations.close(client);
            throw new FileProviderException(e);
        } catch (FileProviderException e) {
            FtpFileOperations.close(client);
            throw e;
        }
    }

    private static void close(FTPClient client) {
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
        } catch (IOException ignored) {
        }
    }

    private static <T> T call(String path, Call<T> call) throws FileProviderException {
        FTPClient client = connect(path);
        try {
            return call.run(client);
        } catch (IOException e) {
            throw new FileProviderException(e);
        } finally {
            FtpFileOperations.close(client);
        }
    }

    private static String remote(String path) {
        String p = UrlPathUtils.getPath(path);
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static boolean done(FTPClient client, boolean ok) throws IOException {
        if (!ok) {
            throw new IOException(client.getReplyString().trim());
        }
        return true;
    }

    private static AbstractFile toItem(String path, FTPFile file) {
        AbstractFile item = new AbstractFile(path, file.isDirectory() ? ServerType.FOLDER : ServerType.FILE);
        item.setName(file.getName());
        item.setLength(file.isDirectory() ? 0 : file.getSize());
        if (file.getTimestamp() != null) {
            item.setLastModified(file.getTimestamp().getTimeInMillis());
        }
        return item;
    }

    @Override
    public boolean exists(String path) throws FileProviderException {
        return call(path, client -> client.mlistFile(remote(path)) != null);
    }

    @Override
    public boolean isDirectory(String path) {
        try {
            return call(path, client -> {
                FTPFile file = client.mlistFile(remote(path));
                return file != null && file.isDirectory();
            });
        } catch (FileProviderException e) {
            return false;
        }
    }

    @Override
    public FileItem getFileItem(String path) throws FileProviderException {
        return call(path, client -> {
            FTPFile file = client.mlistFile(remote(path));
            if (file == null) {
                throw new IOException(remote(path) + ": " + client.getReplyString().trim());
            }
            return toItem(path, file);
        });
    }

    @Override
    public FileItem findFile(String path) {
        try {
            return getFileItem(path);
        } catch (FileProviderException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void updateFileItem(String path, FileItem fileItem) throws FileProviderException {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        call(path, client -> done(client, client.setModificationTime(remote(path), format.format(fileItem.lastModified()))));
    }

    @Override
    public boolean renameFile(String path, String newName) throws FileProviderException {
        return moveFile(path, PathUtils4.getParentPath(path) + "/" + newName);
    }

    /**
     * FTP keeps no hidden flag.
     */
    @Override
    public boolean setHidden(String path, boolean hidden) throws FileProviderException {
        return false;
    }

    @Override
    public boolean copyFile(String src, String dst) throws FileProviderException {
        try (InputStream in = openInput(src, 0); OutputStream out = openWriter(dst)) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    @Override
    public boolean moveFile(String src, String dst) throws FileProviderException {
        return call(src, client -> done(client, client.rename(remote(src), remote(dst))));
    }

    @Override
    public boolean deleteFile(String path) throws FileProviderException {
        return call(path, client -> {
            FTPFile file = client.mlistFile(remote(path));
            boolean folder = file != null && file.isDirectory();
            return done(client, folder ? client.removeDirectory(remote(path)) : client.deleteFile(remote(path)));
        });
    }

    /**
     * Writes from pos on (REST), keeping what the file holds before it.
     */
    @Override
    public OutputStream openOutput(String path, long pos) throws FileProviderException {
        FTPClient client = connect(path);
        try {
            client.setRestartOffset(pos);
            OutputStream out = client.storeFileStream(remote(path));
            if (out == null) {
                throw new IOException(client.getReplyString().trim());
            }
            return new FilterOutputStream(out) {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                }

                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                        done(client, client.completePendingCommand());
                    } finally {
                        FtpFileOperations.close(client);
                    }
                }
            };
        } catch (IOException e) {
            FtpFileOperations.close(client);
            throw new FileProviderException(e);
        }
    }

    @Override
    public InputStream openInput(String path, long skip) {
        try {
            FTPClient client = connect(path);
            try {
                client.setRestartOffset(skip);
                InputStream in = client.retrieveFileStream(remote(path));
                if (in == null) {
                    throw new IOException(client.getReplyString().trim());
                }
                return new FilterInputStream(in) {
                    // Set once a read reaches the end: only then does a failed transfer's reply
                    // fail close; a reader that stops early on purpose closes as before.
                    private boolean end;

                    @Override
                    public int read() throws IOException {
                        int b = super.read();
                        end |= b < 0;
                        return b;
                    }

                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        int n = super.read(b, off, len);
                        end |= n < 0;
                        return n;
                    }

                    @Override
                    public void close() throws IOException {
                        try {
                            super.close();
                            boolean ok = client.completePendingCommand();
                            if (end) {
                                done(client, ok);
                            }
                        } finally {
                            FtpFileOperations.close(client);
                        }
                    }
                };
            } catch (IOException e) {
                FtpFileOperations.close(client);
                throw new FileProviderException(e);
            }
        } catch (FileProviderException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public OutputStream openWriter(String path) {
        try {
            return openOutput(path, 0);
        } catch (FileProviderException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public long getFileSize(String path) throws FileProviderException {
        return getFileItem(path).length();
    }

    @Override
    public FileMetadata2 getFileInfo(String path) throws FileProviderException {
        FileItem file = getFileItem(path);
        FileMetadata2 info = new FileMetadata2(path);
        info.isDirectory = file.getFileKind().isDirectory();
        info.size = file.length();
        info.lastModified = file.lastModified();
        info.canRead = true;
        info.canWrite = true;
        return info;
    }

    @Override
    public InputStream openInputStream(String path) {
        return openInput(path, 0);
    }

    @Override
    public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        String parent = folder.getPath().endsWith("/") ? folder.getPath() : folder.getPath() + "/";
        try {
            List<FileItem> items = new ArrayList<>();
            for (FTPFile file : call(parent, client -> client.listFiles(remote(parent)))) {
                if (file == null || file.getName().equals(".") || file.getName().equals("..")) {
                    continue;
                }
                FileItem item = toItem(parent + file.getName(), file);
                if (filter == null || filter.accept(item)) {
                    items.add(item);
                }
            }
            return items;
        } catch (FileProviderException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean canWrite(String path) {
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
