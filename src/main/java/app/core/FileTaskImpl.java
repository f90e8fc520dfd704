package app.core;

import android.content.Context;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.ui.notification.ProgressNotification;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.StorageConstants.FileTask;

/**
 * The copy, move and delete engine behind AppController's FileTask. It works on the app's file
 * layer (FileProvider: a local path through FileProviderRouter, a server's or drive's through its
 * source). A name that exists in the
 * target hands a FileTask to the dispatcher and waits for the answer: status 1 skip, 2 replace,
 * 3 no choice (the task stops), 4 skip all, 5 keep both; success set means the answer holds for
 * every later clash. A delete goes to the recycle bin of the item's volume when the task is made
 * with toRecycle, else for good.
 */
public class FileTaskImpl extends TaskOptions implements PathResultTask {
    private final FileProvider provider;
    private final List<FileItem> items;
    private final String targetFolder;
    private final boolean move;
    private final boolean delete;
    private final boolean toRecycle;
    /** The paths this task has put in a recycle bin. */
    private final Set<String> recycled = new HashSet<>();
    /** The paths this task has copied or moved to. */
    private final List<String> written = new ArrayList<>();
    /** The answer that holds for every clash (apply to all), 0 while there is none. */
    private int clashAnswer;

    /**
     * A delete of the items.
     */
    public FileTaskImpl(FileProvider provider, List<FileItem> items, boolean confirmRequired, boolean toRecycle) {
        super(confirmRequired);
        this.provider = provider;
        this.items = items;
        this.targetFolder = null;
        this.move = false;
        this.delete = true;
        this.toRecycle = toRecycle;
    }

    /**
     * A copy (or move) of the items into the target folder.
     */
    public FileTaskImpl(FileProvider provider, List<FileItem> items, String targetFolder, boolean move, boolean confirmRequired) {
        super(confirmRequired);
        this.provider = provider;
        this.items = items;
        // A server's root ("sftp://host/") takes its files' names without a second slash.
        this.targetFolder = targetFolder.length() > 1 && targetFolder.endsWith("/") ? targetFolder.substring(0, targetFolder.length() - 1) : targetFolder;
        this.move = move;
        this.delete = false;
        this.toRecycle = false;
    }

    /**
     * A delete that puts the files in the recycle bin.
     */
    public boolean isEnabled() {
        return toRecycle;
    }

    /**
     * The file is one this task has already put in the recycle bin, so there is nothing left to
     * delete.
     */
    public boolean claimsFile(File file) {
        return recycled.contains(file.getAbsolutePath());
    }

    /**
     * Puts the file in the recycle bin of its volume under a name not taken there; true when it
     * is there.
     */
    public boolean claimsFileSafely(File file) {
        String path = file.getAbsolutePath();
        String bin = PathUtils4.getRecycleDir(path);
        File binFolder = new File(bin);
        if (!binFolder.isDirectory() && !binFolder.mkdirs()) {
            return false;
        }
        String dst = freeName(bin, file.getName());
        if (!FileProviderRouter.moveFile(path, dst, true)) {
            return false;
        }
        recycled.add(path);
        return true;
    }

    /**
     * Shows the task's progress notification (the file at work and the share of files done) while
     * it runs, and ends it when the task does.
     */
    @Override
    public boolean runTask() {
        report(6, items.size());
        Context context = FMApplication.getInstance();
        ProgressNotification notification = new ProgressNotification(context);
        notification.setSmallIcon(android.R.drawable.stat_notify_sync);
        notification.setContentTitle(context.getString(delete ? R.string.task_deleting
                : move ? R.string.task_moving : R.string.task_copying));
        notification.setMaxProgress(items.size());
        notification.setOngoing(true);
        notification.update();
        try {
            boolean ok = true;
            int count = 0;
            for (FileItem item : new ArrayList<>(items)) {
                if (isCancelled()) {
                    return false;
                }
                notification.setText(item.getName());
                boolean done = delete ? deleteItem(item) : copyItem(item);
                if (!done && isCancelled()) {
                    return false;
                }
                ok &= done;
                notification.setProgress(++count);
            }
            return ok;
        } finally {
            notification.cancel();
        }
    }

    private boolean deleteItem(FileItem item) {
        String path = item.getPath();
        boolean done;
        if (toRecycle && !PathUtils4.isRecycleFile(path)) {
            done = claimsFileSafely(new File(path));
        } else {
            try {
                done = provider.delete(path);
            } catch (Exception e) {
                done = false;
            }
        }
        if (done) {
            report(1, 1L, path);
        }
        return done;
    }

    private boolean copyItem(FileItem item) {
        String src = item.getPath();
        String dst = targetFolder + "/" + item.getName();
        if (PathUtils4.isSamePath(src, dst) || provider.exists(dst)) {
            int answer = clashAnswer != 0 ? clashAnswer : ask(item, dst);
            if (answer == 1 || answer == 4) {
                // skipped
                return true;
            } else if (answer == 2) {
                if (PathUtils4.isSamePath(src, dst)) {
                    // the item already is the target
                    return true;
                }
                try {
                    provider.delete(dst);
                } catch (Exception e) {
                    return false;
                }
            } else if (answer == 5) {
                dst = freeName(targetFolder, item.getName());
            } else {
                cancel();
                return false;
            }
        }
        boolean done = provider.moveFile(src, dst, move);
        if (done) {
            written.add(dst);
            report(1, 1L, dst);
        }
        return done;
    }

    @Override
    public List<String> getResultPaths() {
        return written;
    }

    /**
     * Hands the clash to the dispatcher and waits for the user's answer.
     */
    private int ask(FileItem item, String dst) {
        if (dispatcher == null) {
            return 3;
        }
        FileItem target = provider.getFileObject(dst);
        FileTask task = new FileTask(item, target, dst, move, new File(item.getPath()).isDirectory());
        dispatcher.handle(this, task);
        waitForResume();
        if (isCancelled() || !task.done) {
            return 3;
        }
        if (task.status == 4 || task.success) {
            clashAnswer = task.status;
        }
        return task.status;
    }

    /**
     * "name.ext" in the folder, or "name (1).ext", "name (2).ext", ... when it is taken.
     */
    private String freeName(String folder, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        String dst = folder + "/" + name;
        for (int n = 1; provider.exists(dst); n++) {
            dst = folder + "/" + base + " (" + n + ")" + ext;
        }
        return dst;
    }
}
