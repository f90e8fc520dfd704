/*
 * Drives one compression task for settings.path and feeds its progress to a ProgressSession, whose
 * views are attached through the bind methods. start must be called before stop, because stop uses
 * the reporter that configure creates during start. start sets running to true, and the callback
 * handed to CompressTask sets it back to false. When the session calls onFinished, the path is
 * released from ArchiveBrowser and, if the session ended in the done state, recorded in
 * ArchiveDatabase.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.File;

public class TaskController {
    private Context context;
    private ProgressSession session;
    private CompressTask task;
    private TaskSettings settings;
    private ProgressReporter fetcher;
    private boolean running = false;

    /**
     * 初始化
     */
    public TaskController(Context context, TaskSettings settings) {
        this.context = context;
        this.settings = settings;
        // The session is created in the constructor so the bind methods can attach views before
        // start is called.
        this.session = new ProgressSession(this.context, this::onFinished, "", true);
    }

    /**
     * The task ended: its row is no longer the task's, and a finished archive joins the archive
     * list (not extracted yet).
     */
    private void onFinished() {
        ArchiveBrowser.forgetZipTask(settings.path);
        // The archive and its parent directory are recorded only when the session's percent equals
        // STATE_DONE.
        if (session.getPercent() == ProgressSession.STATE_DONE) {
            ArchiveDatabase.saveArchive(settings.path, new File(settings.path).getParent(), false);
        }
    }

    /**
     * Static so that the completion lambda passed in start can clear the flag.
     */
    static void setRunning(TaskController tc, boolean v) {
        tc.running = v;
    }

    /**
     * 配置会话并创建进度报告器
     */
    private void configure() {
        this.session.setPath(settings.path);
        this.session.setDisplayPath(settings.path);
        this.fetcher = new ProgressReporter(this.session);
    }

    /**
     * 初始化并开启任务
     */
    public void start() {
        running = true;
        configure();
        // The last argument clears running. CompressTask decides when it is invoked.
        this.task = new CompressTask(this.session, fetcher, settings.path, settings.source, settings.mode, settings.flag, settings.option, () -> TaskController.setRunning(TaskController.this, false));
        this.task.start();
    }

    /**
     * 强制终止
     */
    public void stop() {
        // fetcher is set only by configure inside start, so calling stop before start fails at
        // this line.
        this.fetcher.cancel();
        if (task != null) task.cancel();
        try {
            // Deletes the output at settings.path after cancelling. A failure here is only
            // printed.
            FileProviderRouter.deleteItem(context, settings.path);
        } catch (FileProviderException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回当前任务的进度
     */
    public int getPercent() {
        return session.getPercent();
    }

    /**
     * 返回当前任务的运行状态
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 绑定任务的标题\图标\状态\进度等View
     */
    public void bindTitle(TextView t) { this.session.setTitleView(t); }
    public void bindIcon(ImageView iv) { this.session.setIconView(iv); }
    public void bindPath(TextView t) { this.session.setPathView(t); }
    public void bindSize(TextView t) { this.session.setSizeView(t); }
    public void bindStatus(TextView t) { this.session.setStatusView(t); }
    public void bindProgress(ProgressBar pb) { this.session.setProgressView(pb); }

    /**
     * 创建根文件项
     */
    public FileItem createRoot() {
        // Each call wraps settings.path in a new FileEntry2, and no existence check is made here.
        File file = new File(settings.path);
        FileEntry2 fileEntry = new FileEntry2(file);
        return fileEntry;
    }
}
