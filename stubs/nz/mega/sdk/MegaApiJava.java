// Stand-in for the MEGA SDK (nz.mega.sdk, a native library that no Maven repository serves): the
// members that MegaDriveHelper calls, over a folder on this machine in place of MEGA's servers.
// serverRoot (a setting) holds one folder per account, named by its e-mail, with the account's
// cloud drive, and beside it "<e-mail>.password" with its password. Requests answer on the calling
// thread; transfers run on a thread of their own, as the SDK's do.
package nz.mega.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class MegaApiJava {
    public static File serverRoot = new File(System.getProperty("java.io.tmpdir"), "mega-server");
    static final long STORAGE_MAX = 20L * 1024 * 1024 * 1024;

    private final String appKey;
    private final String basePath;
    private File root;
    private final Set<String> exported = new HashSet<>();

    public MegaApiJava(String appKey, String basePath) {
        this.appKey = appKey;
        this.basePath = basePath;
    }

    public int isLoggedIn() {
        return root != null ? 1 : 0;
    }

    public void login(String email, String password, MegaRequestListenerInterface listener) {
        MegaRequest request = new MegaRequest();
        listener.onRequestStart(this, request);
        File pw = new File(serverRoot, email + ".password");
        int code = MegaError.API_ENOENT;
        try {
            if (pw.isFile() && new String(Files.readAllBytes(pw.toPath()), StandardCharsets.UTF_8).trim().equals(password)) {
                root = new File(serverRoot, email);
                root.mkdirs();
                code = MegaError.API_OK;
            }
        } catch (IOException ignored) {
        }
        listener.onRequestFinish(this, request, new MegaError(code));
    }

    public void logout(MegaRequestListenerInterface listener) {
        root = null;
        finish(listener, new MegaRequest(), MegaError.API_OK);
    }

    public void fetchNodes(MegaRequestListenerInterface listener) {
        finish(listener, new MegaRequest(), root != null ? MegaError.API_OK : MegaError.API_EACCESS);
    }

    public void getAccountDetails(MegaRequestListenerInterface listener) {
        MegaRequest request = new MegaRequest();
        if (root != null) {
            request.accountDetails = new MegaAccountDetails(STORAGE_MAX, used(root));
        }
        finish(listener, request, root != null ? MegaError.API_OK : MegaError.API_EACCESS);
    }

    public MegaNode getRootNode() {
        return root != null ? new MegaNode(root) : null;
    }

    public MegaNode getNodeByPath(String path) {
        if (root == null || path == null) {
            return null;
        }
        File f = path.equals("/") || path.isEmpty() ? root : new File(root, path);
        return f.exists() ? new MegaNode(f) : null;
    }

    public ArrayList<MegaNode> getChildren(MegaNode parent) {
        ArrayList<MegaNode> list = new ArrayList<>();
        File[] files = parent != null ? parent.file.listFiles() : null;
        if (files != null) {
            Arrays.sort(files, Comparator.comparing(File::getName));
            for (File f : files) {
                list.add(new MegaNode(f));
            }
        }
        return list;
    }

    public String getNodePath(MegaNode node) {
        String rel = root.toURI().relativize(node.file.toURI()).getPath();
        if (rel.endsWith("/")) {
            rel = rel.substring(0, rel.length() - 1);
        }
        return "/" + rel;
    }

    public void createFolder(String name, MegaNode parent, MegaRequestListenerInterface listener) {
        File f = new File(parent.file, name);
        finish(listener, new MegaRequest(), f.exists() ? MegaError.API_EEXIST : f.mkdir() ? MegaError.API_OK : MegaError.API_EACCESS);
    }

    public void moveNode(MegaNode node, MegaNode newParent, String newName, MegaRequestListenerInterface listener) {
        File to = new File(newParent.file, newName);
        finish(listener, new MegaRequest(), !to.exists() && node.file.renameTo(to) ? MegaError.API_OK : MegaError.API_EEXIST);
    }

    /** As the SDK's, newName names a copied file only; a folder's copy keeps its name. */
    public void copyNode(MegaNode node, MegaNode newParent, String newName, MegaRequestListenerInterface listener) {
        File to = new File(newParent.file, node.isFile() ? newName : node.getName());
        int code = MegaError.API_EEXIST;
        if (!to.exists()) {
            try {
                copyTree(node.file, to);
                code = MegaError.API_OK;
            } catch (IOException e) {
                code = MegaError.API_EACCESS;
            }
        }
        finish(listener, new MegaRequest(), code);
    }

    public void remove(MegaNode node, MegaRequestListenerInterface listener) {
        finish(listener, new MegaRequest(), deleteTree(node.file) ? MegaError.API_OK : MegaError.API_EACCESS);
    }

    public void renameNode(MegaNode node, String newName, MegaRequestListenerInterface listener) {
        File to = new File(node.file.getParentFile(), newName);
        finish(listener, new MegaRequest(), !to.exists() && node.file.renameTo(to) ? MegaError.API_OK : MegaError.API_EEXIST);
    }

    public void exportNode(MegaNode node, MegaRequestListenerInterface listener) {
        MegaRequest request = new MegaRequest();
        String path = getNodePath(node);
        exported.add(path);
        request.link = "https://mega.nz/" + (node.isFolder() ? "folder/" : "file/") + Integer.toHexString(path.hashCode());
        finish(listener, request, MegaError.API_OK);
    }

    public void disableExport(MegaNode node, MegaRequestListenerInterface listener) {
        finish(listener, new MegaRequest(), exported.remove(getNodePath(node)) ? MegaError.API_OK : MegaError.API_ENOENT);
    }

    /** The stand-in's thumbnail is a copy of the file. */
    public void getThumbnail(MegaNode node, String dstFilePath, MegaRequestListenerInterface listener) {
        int code = MegaError.API_ENOENT;
        if (node.isFile()) {
            try {
                Files.copy(node.file.toPath(), new File(dstFilePath).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                code = MegaError.API_OK;
            } catch (IOException ignored) {
            }
        }
        finish(listener, new MegaRequest(), code);
    }

    public void startUpload(String localPath, MegaNode parent, String fileName, long mtime, String appData,
            boolean isSourceTemporary, boolean startFirst, MegaCancelToken cancelToken,
            MegaTransferListenerInterface listener) {
        transfer(new File(localPath), new File(parent.file, fileName), cancelToken, listener);
    }

    public void startDownload(MegaNode node, String localPath, String customName, String appData, boolean startFirst,
            MegaCancelToken cancelToken, MegaTransferListenerInterface listener) {
        transfer(node.file, new File(localPath), cancelToken, listener);
    }

    private void transfer(File from, File to, MegaCancelToken cancelToken, MegaTransferListenerInterface listener) {
        new Thread(() -> {
            MegaTransfer t = new MegaTransfer();
            t.totalBytes = from.length();
            listener.onTransferStart(this, t);
            int code = MegaError.API_OK;
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (cancelToken != null && cancelToken.isCancelled()) {
                        code = MegaError.API_EINCOMPLETE;
                        break;
                    }
                    out.write(buf, 0, n);
                    t.transferredBytes += n;
                    listener.onTransferUpdate(this, t);
                }
            } catch (IOException e) {
                code = MegaError.API_EACCESS;
            }
            listener.onTransferFinish(this, t, new MegaError(code));
        }, "mega-transfer").start();
    }

    private void finish(MegaRequestListenerInterface listener, MegaRequest request, int code) {
        listener.onRequestStart(this, request);
        listener.onRequestFinish(this, request, new MegaError(code));
    }

    private static long used(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long sum = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                sum += used(c);
            }
        }
        return sum;
    }

    private static void copyTree(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdir();
            File[] files = from.listFiles();
            if (files != null) {
                for (File c : files) {
                    copyTree(c, new File(to, c.getName()));
                }
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    private static boolean deleteTree(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                deleteTree(c);
            }
        }
        return f.delete();
    }
}
