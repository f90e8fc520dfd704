/*
 * Wraps CloudApi calls for two cloud account types, "yandex" and "nextcloud". Every public
 * operation uses PathUtils4 to split the account path into account id, cloud root, relative path
 * and server URL, and asks ServerStore whether that server uses SSL. It then builds an entry path
 * with buildBaseUrl (listings and info also get a remote root from buildRemoteRoot) and calls
 * CloudApi once. Any exception from that call becomes false or null, so callers see failure only
 * through the return value. Exceptions raised while building paths, before the try, are not
 * caught.
 */
package app.core;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CloudFiles {

    /**
     * Checks access by listing the entry. A non-null list, even an empty one, means true; a null
     * list or any exception means false.
     */
    public static boolean checkCredentials(String accountType, String accountPath) {
        boolean ok = true;
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        // The SSL flag is looked up for every account type, but only the nextcloud branch of
        // buildBaseUrl uses it.
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);
        String baseUrl = buildRemoteRoot(accountType, accountId, cloudRoot, relPath, serverUrl);
        try {
            List<FileItem> children = CloudApi.listFiles(entryPath, null, baseUrl);
            ok = (children != null);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * Yandex roots are built from the entry's relative path, while nextcloud roots always use "/",
     * giving the account's top level whatever path was passed. Any other type returns null, and a
     * null accountType throws NullPointerException from the String switch.
     */
    private static String buildRemoteRoot(String accountType, String accountId, String cloudRoot, String relPath, String serverUrl) {
        String remoteRoot = null;
        switch (accountType) {
            case "yandex":
                remoteRoot = PathUtils4.buildRemotePath(accountType, accountId, cloudRoot, relPath, serverUrl);
                break;
            case "nextcloud":
                remoteRoot = PathUtils4.buildRemotePath(accountType, accountId, cloudRoot, "/", serverUrl);
                break;
        }
        return remoteRoot;
    }

    /**
     * Picks the path builder by account type: yandex paths need no server, while nextcloud paths
     * add the server URL and SSL flag. Unknown types give null, which is then handed to CloudApi.
     */
    private static String buildBaseUrl(String accountType, String accountId, String cloudRoot, String relPath, String serverUrl, boolean isSsl) {
        String entryPath = null;
        switch (accountType) {
            case "yandex":
                entryPath = PathUtils4.buildYandexPath(accountId, cloudRoot, relPath);
                break;
            case "nextcloud":
                entryPath = PathUtils4.buildNextcloudPath(accountId, cloudRoot, relPath, serverUrl, isSsl);
                break;
        }
        return entryPath;
    }

    /**
     * Comparing from the literal side makes a null type return false instead of throwing.
     */
    public static boolean isNextcloud(String accType) {
        return "nextcloud".equals(accType);
    }

    /**
     * Sets the entry's writable state and returns CloudApi's answer, or false on any exception.
     */
    public static boolean setWritable(String accountType, String accountPath, boolean writable) {
        boolean ok = true;
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);
        try {
            ok = CloudApi.setWritable(entryPath, writable);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * Creates a folder at the entry path; the first argument passed to CloudApi is always null
     * here.
     */
    public static boolean createFolder(String accountType, String accountPath) {
        boolean ok = true;
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);
        try {
            ok = CloudApi.createFolder(null, entryPath);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * An exception counts as not existing, so a failed request and a missing entry look the same.
     */
    public static boolean exists(String accountType, String accountPath) {
        boolean ok = true;
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);
        try {
            ok = CloudApi.exists(entryPath);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * Performs the move, not just a check, and returns its result. Only the relative part of
     * targetPath is used; account, root and server all come from accountPath, so the target is
     * always placed in the source account.
     */
    public static boolean canMove(String accountType, String accountPath, String targetPath) {
        boolean ok = true;
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String targetPathRel = PathUtils4.getRelativePath(targetPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);
        String targetEntryPath = buildBaseUrl(accountType, accountId, cloudRoot, targetPathRel, serverUrl, isSsl);
        try {
            ok = CloudApi.move(entryPath, targetEntryPath);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * Performs the copy with the same target rule as canMove: only the relative part of targetPath
     * is taken. The first CloudApi argument is always null.
     */
    public static boolean canCopy(String accountType, String accountPath, String targetPath) {
        boolean ok = true;
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String targetPathRel = PathUtils4.getRelativePath(targetPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);
        String targetEntryPath = buildBaseUrl(accountType, accountId, cloudRoot, targetPathRel, serverUrl, isSsl);

        try {
            ok = CloudApi.copy(null, entryPath, targetEntryPath);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * Performs the rename through CloudApi. As in canMove, the target is rebuilt inside the source
     * account from the relative part of targetPath.
     */
    public static boolean canRename(String accountType, String accountPath, String targetPath) {
        boolean ok = true;
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String targetPathRel = PathUtils4.getRelativePath(targetPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);
        String targetEntryPath = buildBaseUrl(accountType, accountId, cloudRoot, targetPathRel, serverUrl, isSsl);

        try {
            ok = CloudApi.rename(entryPath, targetEntryPath);
        } catch (Exception e) {
            ok = false;
        }

        return ok;
    }

    /**
     * Returns CloudApi's metadata for the entry, or null on failure. The remote root passed
     * alongside is built the same way listings build theirs.
     */
    public static FileMetadata2 getFileInfo(String accountType, String accountPath) {
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);
        String baseUrl = buildRemoteRoot(accountType, accountId, cloudRoot, relPath, serverUrl);

        FileMetadata2 info = null;
        try {
            info = CloudApi.getFileInfo(entryPath, baseUrl);
        } catch (Exception e) {
            info = null;
        }
        return info;
    }

    /**
     * Opens a stream on the entry starting at the given offset. Null means CloudApi threw while
     * opening.
     */
    public static InputStream openInput(String accountType, String accountPath, long offset) {
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);

        InputStream in = null;
        try {
            in = CloudApi.openInput(entryPath, offset, null);
        } catch (Exception e) {
            in = null;
        }

        return in;
    }

    /**
     * Returns an output stream for the entry at the given offset, or null if CloudApi threw.
     */
    public static OutputStream openOutput(String accountType, String accountPath, long offset) {
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);

        OutputStream out = null;
        try {
            out = CloudApi.openOutput(entryPath, offset);
        } catch (Exception e) {
            out = null;
        }

        return out;
    }

    /**
     * Builds a DiskFile from one metadata lookup, copying each field across. Null comes back both
     * when the entry has no metadata and when the lookup or the copying throws.
     */
    public static DiskFile getFileEntry(String accountType, String accountPath) {
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);
        String baseUrl = buildRemoteRoot(accountType, accountId, cloudRoot, relPath, serverUrl);
        DiskFile entry = null;
        try {
            FileMetadata2 f = CloudApi.getFileInfo(entryPath, baseUrl);
            if (f == null) return null;
            entry = new DiskFile();
            // Without a name, it comes from f.path via PathUtils4.getFileName.
            if (f.name != null)
                entry.name = f.name;
            else
                entry.name = PathUtils4.getFileName(f.path);
            entry.path = f.path;
            entry.directory = f.isDirectory;
            entry.size = f.size;
            entry.modified = f.lastModified;
            entry.created = f.created;
            entry.contentType = f.typeName;
            entry.etag = f.etag;
            entry.readable = f.canRead;
            entry.writable = f.canWrite;
        } catch (Exception e) {
            entry = null;
        }
        return entry;
    }

    /**
     * Deletes the entry and returns CloudApi's result; any exception reads as false.
     */
    public static boolean remove(String accountType, String accountPath) {
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);

        boolean ok = true;
        try {
            ok = CloudApi.remove(entryPath);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * Null means the listing failed, while an empty list means the folder was read and nothing in
     * it passed the filter.
     */
    public static List<FileItem> listFiles(String accountType, String accountPath, FileFilter2 filter) {
        String accountId = PathUtils4.getAccountId(accountPath);
        String cloudRoot = PathUtils4.getCloudRoot(accountPath);
        String relPath = PathUtils4.getRelativePath(accountPath);
        String serverUrl = PathUtils4.getServerUrl(accountPath);
        boolean isSsl = ServerStore.getInstance().isNextcloudSsl(serverUrl);

        String entryPath = buildBaseUrl(accountType, accountId, cloudRoot, relPath, serverUrl, isSsl);
        String baseUrl = buildRemoteRoot(accountType, accountId, cloudRoot, relPath, serverUrl);

        List<FileItem> children = null;
        try {
            children = CloudApi.listFiles(entryPath, filter, baseUrl);
        } catch (Exception e) {
            children = null;
        }

        return children;
    }
}
