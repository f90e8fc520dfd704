package app.core;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * SFTP files by "sftp://user:password@host[:port]/path" through jsch; one session per host, port
 * and user, logged on with the password the path carries. Entries are RemoteFiles.
 */
public class SftpFileOperations implements FileOperations {
    private final Map<String, Session> sessions = new HashMap<>();

    private synchronized Session session(String path) throws JSchException {
        String key = UrlPathUtils.getUsername(path) + "@" + UrlPathUtils.getHost(path) + ":" + UrlPathUtils.getPort(path, 22);
        Session session = sessions.get(key);
        if (session == null || !session.isConnected()) {
            session = new JSch().getSession(UrlPathUtils.getUsername(path), UrlPathUtils.getHost(path), UrlPathUtils.getPort(path, 22));
            session.setPassword(UrlPathUtils.getPassword(path));
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(15000);
            sessions.put(key, session);
        }
        return session;
    }

    /**
     * A channel of its own for each call, so that streams of two calls don't share one.
     */
    private ChannelSftp channel(String path) throws FileProviderException {
        try {
            ChannelSftp channel = (ChannelSftp) session(path).openChannel("sftp");
            channel.connect(15000);
            return channel;
        } catch (JSchException e) {
            throw new FileProviderException(e);
        }
    }

    private static String remote(String path) {
        return UrlPathUtils.getPath(path);
    }

    private interface Call<T> {
        T run(ChannelSftp channel) throws SftpException;
    }

    private <T> T call(String path, Call<T> call) throws FileProviderException {
        ChannelSftp channel = channel(path);
        try {
            return call.run(channel);
        } catch (SftpException e) {
            throw new FileProviderException(e);
        } finally {
            channel.disconnect();
        }
    }

    @Override
    public boolean exists(String path) throws FileProviderException {
        return call(path, channel -> {
            try {
                channel.stat(remote(path));
                return true;
            } catch (SftpException e) {
                if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
                    return false;
                }
                throw e;
            }
        });
    }

    @Override
    public boolean isDirectory(String path) {
        try {
            return call(path, channel -> channel.stat(remote(path)).isDir());
        } catch (FileProviderException e) {
            return false;
        }
    }

    @Override
    public FileItem getFileItem(String path) throws FileProviderException {
        SftpATTRS attrs = call(path, channel -> channel.stat(remote(path)));
        return new RemoteFile(attrs, path, null);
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
        call(path, channel -> {
            channel.setMtime(remote(path), (int) (fileItem.lastModified() / 1000));
            return null;
        });
    }

    @Override
    public boolean renameFile(String path, String newName) throws FileProviderException {
        return moveFile(path, PathUtils4.getParentPath(path) + "/" + newName);
    }

    /**
     * SFTP keeps no hidden flag; a name starting with "." hides a file.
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
        return call(src, channel -> {
            channel.rename(remote(src), remote(dst));
            return true;
        });
    }

    @Override
    public boolean deleteFile(String path) throws FileProviderException {
        return call(path, channel -> {
            if (channel.stat(remote(path)).isDir()) {
                channel.rmdir(remote(path));
            } else {
                channel.rm(remote(path));
            }
            return true;
        });
    }

    @Override
    public OutputStream openOutput(String path, long pos) throws FileProviderException {
        ChannelSftp channel = channel(path);
        try {
            // jsch counts the offset of a resumed write from the file's end
            long size = pos == 0 ? 0 : channel.stat(remote(path)).getSize();
            return closing(channel.put(remote(path), null, pos == 0 ? ChannelSftp.OVERWRITE : ChannelSftp.RESUME, pos - size), channel);
        } catch (SftpException e) {
            channel.disconnect();
            throw new FileProviderException(e);
        }
    }

    @Override
    public InputStream openInput(String path, long skip) {
        try {
            ChannelSftp channel = channel(path);
            try {
                return new FilterInputStream(channel.get(remote(path), null, skip)) {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        channel.disconnect();
                    }
                };
            } catch (SftpException e) {
                channel.disconnect();
                throw new FileProviderException(e);
            }
        } catch (FileProviderException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public OutputStream openWriter(String path) {
        try {
            ChannelSftp channel = channel(path);
            try {
                return closing(channel.put(remote(path), ChannelSftp.OVERWRITE), channel);
            } catch (SftpException e) {
                channel.disconnect();
                throw new FileProviderException(e);
            }
        } catch (FileProviderException e) {
            throw sneakyThrow(e);
        }
    }

    private static OutputStream closing(OutputStream out, ChannelSftp channel) {
        return new FilterOutputStream(out) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                super.close();
                channel.disconnect();
            }
        };
    }

    @Override
    public long getFileSize(String path) throws FileProviderException {
        return call(path, channel -> channel.stat(remote(path)).getSize());
    }

    @Override
    public FileMetadata2 getFileInfo(String path) throws FileProviderException {
        RemoteFile file = (RemoteFile) getFileItem(path);
        FileMetadata2 info = new FileMetadata2(path);
        info.isDirectory = file.getFileKind().isDirectory();
        info.size = file.length();
        info.lastModified = file.lastModified();
        info.canRead = file.canRead();
        info.canWrite = file.canWrite();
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
            for (Object o : call(parent, channel -> (Vector<?>) channel.ls(remote(parent)))) {
                ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) o;
                if (entry.getFilename().equals(".") || entry.getFilename().equals("..")) {
                    continue;
                }
                FileItem item = new RemoteFile(entry.getAttrs(), parent + entry.getFilename(), null);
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
        try {
            return ((RemoteFile) getFileItem(path)).canWrite();
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
