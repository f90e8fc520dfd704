package app.core;

import com.pelsarel.filecontrolmanager.utils.execption.DriveException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A cloud drive back end. The drives name their calls in two sets: the token drives (Yandex Disk)
 * take the account name and id, the login drives (MEGA) user and password. Each drive implements
 * the calls it offers; any other call throws UnsupportedOperationException.
 */
public interface CloudStorage {

    default boolean isAvailable() {
        throw new UnsupportedOperationException();
    }

    default String getAuthUrl() {
        throw new UnsupportedOperationException();
    }

    default String authenticate(String authData) {
        throw new UnsupportedOperationException();
    }

    default void clearAccount(String accountName, String accountId) {
        throw new UnsupportedOperationException();
    }

    default void removeAccount(String accountName, String accountId) {
        throw new UnsupportedOperationException();
    }

    default boolean clearSession(String accountName, String accountId) {
        throw new UnsupportedOperationException();
    }

    default long getFreeSpace(String accountName, String accountId, String folder) {
        throw new UnsupportedOperationException();
    }

    default String publish(String accountName, String accountId, String path, HashMap<String, Object> map) {
        throw new UnsupportedOperationException();
    }

    default boolean unpublish(String accountName, String accountId, String path, HashMap<String, Object> map) {
        throw new UnsupportedOperationException();
    }

    default boolean deleteForever(String accountName, String accountId, String path) {
        throw new UnsupportedOperationException();
    }

    default Map<String, DiskFile> listDirectory(String accountName, String accountId, String dir, boolean recursively,
            ListOptions opts, HashMap<String, Object> map) throws DriveException {
        throw new UnsupportedOperationException();
    }

    default InputStream openForRead(String accountName, String accountId, String path, long length) {
        throw new UnsupportedOperationException();
    }

    default OutputStream openForWrite(String accountName, String accountId, String path, long length,
            boolean createDirs) {
        throw new UnsupportedOperationException();
    }

    default boolean create(String accountName, String accountId, String path, boolean isDir) {
        throw new UnsupportedOperationException();
    }

    default boolean isDirectory(String accountName, String accountId, String path) {
        throw new UnsupportedOperationException();
    }

    default DiskFile getFileInfo(String accountName, String accountId, String path, boolean raw) {
        throw new UnsupportedOperationException();
    }

    default boolean rename(String accountName, String accountId, String fromPath, String toPath) {
        throw new UnsupportedOperationException();
    }

    default boolean addServer(String user, String passwd) {
        throw new UnsupportedOperationException();
    }

    default void delServer(String user, String passwd) {
        throw new UnsupportedOperationException();
    }

    default boolean isFolder(String user, String passwd, String path) {
        throw new UnsupportedOperationException();
    }

    default boolean isReadOnly() {
        throw new UnsupportedOperationException();
    }

    default long getLeftSpaceSize(String user, String passwd, String path) {
        throw new UnsupportedOperationException();
    }

    default InputStream openInputStream(String user, String passwd, String path, long offset) {
        throw new UnsupportedOperationException();
    }

    default OutputStream openOutputStream(String user, String passwd, String path, long offset, boolean append) {
        throw new UnsupportedOperationException();
    }

    default boolean createFile(String user, String passwd, String path, boolean isFolder) {
        throw new UnsupportedOperationException();
    }

    default boolean deleteFile(String user, String passwd, String path) {
        throw new UnsupportedOperationException();
    }

    default boolean renameFile(String user, String passwd, String src, String dest) {
        throw new UnsupportedOperationException();
    }

    default DiskFile getFile(String user, String passwd, String path, boolean withChildren) {
        throw new UnsupportedOperationException();
    }

    default Map<String, DiskFile> listFiles(String user, String passwd, String path, boolean withChildren,
            RefreshCallback refreshCallback, HashMap<String, Object> options) {
        throw new UnsupportedOperationException();
    }

    default String createShare(String user, String token, String path, HashMap<String, Object> attr) {
        throw new UnsupportedOperationException();
    }

    default boolean removeShare(String user, String token, String path, HashMap<String, Object> attr) {
        throw new UnsupportedOperationException();
    }

    default void setPaths(String path, String privatePath) {
        throw new UnsupportedOperationException();
    }

    default String getUserToken() {
        throw new UnsupportedOperationException();
    }

    default String getUserByToken(String userToken) {
        throw new UnsupportedOperationException();
    }

    // Offered by both sets.

    boolean exists(String user, String passwd, String path, boolean isFolder);

    boolean moveFile(String user, String passwd, String src, String dest);

    boolean copyFile(String user, String passwd, String src, String dest);

    InputStream getThumbnail(String user, String passwd, String path);
}
