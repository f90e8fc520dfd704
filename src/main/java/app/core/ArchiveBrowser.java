/*
 * Browses archives inside a file-manager view: at the archive list it shows archive files with
 * per-row extract or create progress, and inside an archive it lists the entries of one folder.
 * Opening a path in a new archive starts a background probe, which may ask for a password, and
 * then an ArchiveLoader thread that opens the archive, makes its root the current folder and posts
 * message 0 to the main-thread handler, which reloads the list. Static maps keyed by archive path
 * hold rar extraction tasks and archive-creation controllers that outlive any one browser, and row
 * binding attaches them to the row views. Tapping an entry extracts it through ExtractDialog, and
 * the handler's message 1 caches and opens the result.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.pelsarel.compress.model.FPCompressFile;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolmanager.ui.view.FMCornerImageView;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.files.manager.R;

import kotlin.Unit;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ArchiveBrowser extends BaseFragment {
    /**
     * Static queue of extract requests. addPendingAction pushes to the front, and bind() checks
     * only the head: it starts a task for it when the row of that archive is bound, then removes
     * it, so a later action waits until the head is consumed.
     */
    private static LinkedList<ExtractOptions> pendingActions= new LinkedList<ExtractOptions>();
    /**
     * Rar extraction tasks keyed by archive path, static so they are shared across browser
     * instances; while any key is present, reload() after the first call does nothing.
     */
    private static Map<String,RarExtractTask> rarTasks= new HashMap<String,RarExtractTask>();
    /**
     * Archive-creation controllers keyed by the path of the archive being made; showAddDialog adds
     * them, forgetZipTask removes them, and onLoaded prepends rows for those whose file does not
     * exist yet.
     */
    private static Map<String,TaskController> zipTasks = new HashMap<String,TaskController>();
    private Archive archive = null;
    private ArchiveLoader loader = null;
    /**
     * Full path the archive was opened with; PathUtils4.getArchivePath cuts it down to the archive
     * file, and reload(false) builds displayPath from it.
     */
    public String currentPath = null;
    /**
     * Passed to ArchiveFactory and to extraction; defaults to the first entry of
     * OptionsDialog.ENCODINGS.
     */
    public String encoding = OptionsDialog.ENCODINGS[0];
    private Handler uiHandler;
    /**
     * Maps an entry path to the file it was extracted to, filled by handler message 1 so a second
     * tap opens the file without extracting again; resetArchiveState deletes these files.
     */
    private Map<String, File> extractedFiles = new HashMap<String, File>(10);
    /**
     * Set while an ExtractTask runs (its callback toggles it); while true, resetArchiveState keeps
     * the archive open.
     */
    protected boolean busy=false;
    /**
     * Entry path of the most recent extraction request; handler message 1 files the extracted
     * result under this key.
     */
    private String pendingPath =  "";
    private  ExtractDialog extractDialog ;
    private PasswordDialog2 passwordDialog;
    /**
     * Set only after checkPassword accepts it in the probe, then applied by the loader before
     * reopenArchive and handed to ExtractTask and ExtractDialog.
     */
    protected String password;
    /**
     * Archive folder whose children the entry list shows; a path of "/" marks the top of the
     * archive.
     */
    private File currentFile;

    ThumbnailLoader thumbnailLoader;
    /**
     * Chosen in extractFiles' settings dialog: 3 means a custom folder, 1 the archive's own
     * folder, anything else a folder named after the archive.
     */
    private int extractMode ;
    private String parentPath ;
    private SparseBooleanArray selectedItems= new SparseBooleanArray();
    /**
     * Lets the first reload() run even while rar tasks are pending.
     */
    private boolean initialized=false;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private boolean inArchiveRoot=false;
    /**
     * True once the user asked to remember the extract settings; extractFiles then reuses
     * extractMode and parentPath without showing the dialog.
     */
    private boolean extractReady=false;
    /**
     * Either an archive-list path, for which PathUtils4.isArchiveRoot is true, or an archive path
     * with "*" and an entry path; that test switches most methods between list mode and entry
     * mode.
     */
    protected String displayPath;
    PathListener pathListener;

    /** Told of each path the browser shows (the archive list, an archive, a folder inside one). */
    public interface PathListener {
        /**
         * Every call in this class passes changed as true.
         */
        void onPathChanged(String path, boolean changed);
    }

    public void setPathListener(PathListener listener) {
        this.pathListener = listener;
    }

    /**
     * Drops the controller from the map without stopping it.
     */
    public static void forgetZipTask(String path){
        zipTasks.remove(path);
    }
    /**
     * Disposes the task before dropping it; an unknown path does nothing.
     */
    public static void cancelRarTask(String path){
        RarExtractTask rs= rarTasks.get(path);
        if(rs!=null) rs.dispose();

        rarTasks.remove(path);
    }

    public static void putRarTask(String path, RarExtractTask rs){
        rarTasks.put(path,rs);
    }

    public static void addPendingAction(ExtractOptions action){
        // Inserted at the front, so the newest action is the head that bind() checks first.
        pendingActions.addFirst(action);
    }

    /**
     * Builds the adapter and row binder, a main-looper handler that takes the loader's and the
     * extraction's results, and an observer that switches the empty view.
     */
    public ArchiveBrowser(Activity activity, FileProvider fileProvider,
                          FileListListener fileListListener) {
        super(activity, fileProvider, fileListListener);
        adapter = new ItemAdapter<>();
        adapter.setItemFactory(new ItemBinder());
        this.recyclerView.setAdapter(adapter);
        // Bound to the main looper so messages sent from the loader thread update views on the UI
        // thread.
        this.uiHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                try {
                    // 1: entry extracted, 2: loading failed, 0: archive loaded
                    if (1 == msg.what) {

                        if (extractDialog != null) {
                            extractDialog.dismiss();
                        }
                        // msg.obj holds the extracted file's path; it is cached under pendingPath
                        // before the file is opened.
                        extractedFiles.put(pendingPath, new File(msg.obj.toString()));
                        openFile(msg.obj.toString());
                    } else if (2 == msg.what) {
                        ToastUtils.show(ArchiveBrowser.this.activity,msg.obj.toString(),Toast.LENGTH_SHORT);
                        // What 2 does: shows the error, then leaves the archive view: for the
                        // archive list, or, opened from a folder, for that folder.
                        showContent();
                        // getCurrentItem also navigates: at the archive top it moves to the
                        // archive list if one was shown, and returns null otherwise, which closes
                        // the archive view.
                        if (getCurrentItem() == null) {
                            MainActivity.getInstance().closeArchiveView(ArchiveBrowser.this);
                        }
                    }  else if(msg.what==0){
                        reload();
                    } else if (msg.what == 291) {
                        // refresh the rows showing the given path
                        String path = msg.getData().getString("refresh_item_path", "");
                        List<FileItem> items=getCurrentItems();
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++) {
                                // Every row whose path matches is redrawn, not just the first;
                                // TextUtils.equals accepts null paths.
                                if (TextUtils.equals(items.get(i).getPath(), path)) {
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }catch (Exception e ){

                }
            }
        };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The empty view appears only after data has loaded, so an adapter that is empty
                // during the first load does not show it.
                if(ArchiveBrowser.this.adapter.getItemCount()==0&&ArchiveBrowser.this.dataLoaded){
                    ArchiveBrowser.this.showEmptyView();
                }else{
                    ArchiveBrowser.this.hideEmptyView();
                }
            }
        });
    }

    /**
     * Any change in a rar task's state reloads the list, but only once rarTasks is empty, because
     * reload() skips refreshing while tasks remain.
     */
    private RarExtractTask.TaskListener taskListener= new RarExtractTask.TaskListener() {
        @Override
        public void onStateChanged() {
            if(!ArchiveBrowser.this.hasPendingTasks()){
                ArchiveBrowser.this.reload();
            }
        }
    };

    /**
     * Hands each row view to the task so it can draw its own progress: timeView gets the path
     * text, sizeView the size, percentView the status, and the action icon and label the icon and
     * title.
     */
    private void bindProgressViews(RarExtractTask task, ProgressBar progressBar, TextView fileCount, TextView size, TextView percent, ImageView actionIcon, TextView actionText){
        task.bindProgress(progressBar);
        task.bindPath(fileCount);
        task.bindSize(size);
        task.bindStatus(percent);
        task.bindIcon(actionIcon);
        task.bindTitle(actionText);
    }

    /**
     * True only when the database has a record for the path with zipStatus set; unlike bind(), it
     * does not check that the unzip folder still exists.
     */
    public static boolean isExtracted(FileItem item){
        ArchiveDatabase.ArchiveRecord record =ArchiveDatabase.getArchive(item.getPath());
        return record!=null&&record.zipStatus;
    }

    private boolean hasPendingTasks(){
        return !rarTasks.isEmpty();
    }
    /**
     * True if the path has either an archive-creation controller or a rar task.
     */
    public static boolean isTaskRunning(FileItem item){
        return zipTasks.get(item.getPath())!=null||rarTasks.get(item.getPath())!=null;


    }


    public interface LoadListener{
        void onLoaded(ArchiveBrowser br);
    }
    private LoadListener loadListener ;
    /**
     * Does the same as openPath's branch for a new archive, but keeps currentPath; the listener is
     * called from the loader's finally block, so it fires only once a loader has run, and not when
     * the password prompt is cancelled.
     */
    public void loadArchive(LoadListener listener){
        loadListener=listener;
        showProgressMessage(activity.getString(R.string.ad7));
        // The old loader only gets its cancelled flag set, so after its next check it posts no
        // reload and no error for the old archive.
        if(loader!=null)loader.cancel();
        if (archive != null) {
            // Clean last caches first
            this.resetArchiveState();
        }
        final String path = PathUtils4.getArchivePath(this.currentPath);
        // Runs off the main thread because probing opens the archive file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // True means the probe has already started a loader, or will start one after a
                // password, so none is started here.
                if (ArchiveBrowser.this.probeArchiveAccess(path)) {
                    return;
                }

                ArchiveBrowser.this.loader = new ArchiveLoader();
                ArchiveBrowser.this.loader.start();
            }
        }).start();
    }


    /**
     * Returns false when the path is neither a recognised archive nor a rar that shows no entries,
     * or when it cannot be opened; the caller then starts the loader itself, which reports the
     * error. For an encrypted archive, the loader
     * starts only after a password passes checkPassword. Cancelling closes the archive view.
     */
    private boolean probeArchiveAccess(final String path) {
        // A fresh ClosableArchive that lists no entries counts as protected, but only for names
        // ending in ".rar".
        boolean encrypted = new ClosableArchive(path).hasNoEntries();
        boolean rarProtected = path.toLowerCase().endsWith(".rar") && encrypted;
        // For example, a file that Checksums does not support and that is not a protected rar
        // returns false at once, and the caller's loader reports any error.
        if (!Checksums.isSupportedArchive(path) && !rarProtected) {
            return false;
        }

        try {
            final Archive openedArchive = ArchiveFactory.create(path, this.encoding, true);
            // An unencrypted archive starts the loader directly; either way the probe returns
            // true.
            if (openedArchive.isEncrypted()) {
                // The dialog is built on the UI thread because the probe runs on the loader thread
                // or on the thread started by openPath or loadArchive.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PasswordDialog2 probeDialog = new PasswordDialog2(activity, false, true);
                        probeDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                activity.getString(R.string.jx),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dlg, int which) {
                                        String password = probeDialog.getPassword();
                                        // A wrong password shows an error and the prompt again
                                        // (the dialog closes itself after each button). The
                                        // password is stored for the loader only after the check
                                        // succeeds.
                                        boolean right;
                                        try {
                                            // An IOException during the check counts as a wrong
                                            // password.
                                            right = openedArchive.checkPassword(password);
                                        } catch (IOException e) {
                                            right = false;
                                        }
                                        if (right) {
                                            ArchiveBrowser.this.password = password;
                                            probeDialog.dismiss();
                                            ArchiveBrowser.this.loader = new ArchiveLoader();
                                            ArchiveBrowser.this.loader.start();
                                        } else {
                                            ToastUtils.show(activity, R.string.a0x, Toast.LENGTH_LONG);
                                            // Posted rather than shown directly, so the prompt
                                            // reopens after the dismissal that follows this click.
                                            handler.post(probeDialog::show);
                                        }
                                    }
                                });
                        probeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.js),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dlg, int which) {
                                        probeDialog.dismiss();
                                        // No loader starts on cancel, so loadListener is never
                                        // called for this attempt.
                                        MainActivity.getInstance().closeArchiveView(ArchiveBrowser.this);
                                    }
                                });
                        probeDialog.show();
                    }
                });
            } else {
                this.loader = new ArchiveLoader();
                this.loader.start();
            }
            // Returned as soon as the dialog is scheduled, before any password has been typed.
            return true;
        } catch (IOException e) {
            // An archive that fails to open falls through to false, so the caller's loader runs
            // and reports the error.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the archive on its own thread. The cancelled flag is checked after each blocking step,
     * so a superseded loader posts no reload and no error, though its finally block still notifies
     * the listeners.
     */
    class ArchiveLoader extends Thread {

        boolean cancelled = false, failed = false;

        /**
         * The first call passes null, meaning the default backend; known failures call again with
         * ArchiveBackends.FALLBACK, and the backend checks stop that retry from repeating.
         */
        private void loadArchiveFile(final String path,final String backend) {
            try {
                ArchiveBrowser.this.archive = ArchiveFactory.load(path, ArchiveBrowser.this.encoding, true,backend);

                // Clears the cache folder named after the newly loaded archive before any entries
                // are read.
                ArchiveBrowser.this.cleanTempFiles();
                if (this.cancelled)
                    return;

                // The password must be applied before reopenArchive(), or an encrypted archive
                // cannot be read.
                if (ArchiveBrowser.this.password != null)
                    ArchiveBrowser.this.archive
                            .setPassword(ArchiveBrowser.this.password);
                // Runs after setPassword, so an encrypted archive is reopened with the password
                // already in place.
                ArchiveBrowser.this.archive.reopenArchive();
                if (this.cancelled)
                    return;

                FPCompressFile root = ArchiveBrowser.this.archive.getRoot();
                // The listing starts at the archive root.
                ArchiveBrowser.this.currentFile = root;

                if (this.cancelled)
                    return;

                // Message 0 makes the handler call reload() on the main thread.
                ArchiveBrowser.this.uiHandler.sendEmptyMessage(0);

                // The previous thumbnail loader is stopped before being replaced, so only one
                // posts to the handler.
                if (ArchiveBrowser.this.thumbnailLoader != null) {
                    ArchiveBrowser.this.thumbnailLoader.stopLoading();
                }
                ArchiveBrowser.this.thumbnailLoader = new ThumbnailLoader(
                        ArchiveBrowser.this.archive, ArchiveBrowser.this.uiHandler, root);
                return;
            } catch (Throwable e) {
                // Errors from a cancelled load are dropped without a message.
                if (!this.cancelled) {
                    String msg = e.getMessage();
                    if (msg != null) {
                        // The longer code contains the shorter one, so it is excluded here: a bare
                        // "NOT_SUPPORTED_ENC_ALG" retries with the fallback, while
                        // "NOT_SUPPORTED_ENC_ALG_STRENGTH" is rewritten to the localized text
                        // followed by "_STRENGTH" and then reported.
                        if (msg.contains("NOT_SUPPORTED_ENC_ALG") && !msg.contains("NOT_SUPPORTED_ENC_ALG_STRENGTH") && !ArchiveBackends.FALLBACK.equals(backend)) {
                            loadArchiveFile(path,ArchiveBackends.FALLBACK);
                            return;
                        } else if (msg.contains("NOT_SUPPORTED_ENC_ALG_STRENGTH")) {
                            msg = msg.replaceAll("NOT_SUPPORTED_ENC_ALG",
                                    activity.getString(R.string.a0q));
                        } else if (msg.contains("not a WinZip AES") && !ArchiveBackends.FALLBACK.equals(backend)) {
                            loadArchiveFile(path,ArchiveBackends.FALLBACK);
                            return;
                        } else if (msg.contains("rarEncryptedException")) {
                            // A rar reported as encrypted goes through the probe again, which may
                            // ask for a password and start a new loader; otherwise a non-fallback
                            // load is retried with the fallback.
                            if (ArchiveBrowser.this.probeArchiveAccess(path)) {
                                return;
                            }
                            if (!ArchiveBackends.FALLBACK.equals(backend)) {
                                loadArchiveFile(path,ArchiveBackends.FALLBACK);
                                return;
                            }
                        } else if (msg.contains("Permission denied") && !PathUtils4.isExternalStoragePath(path)) {
                            msg  = activity.getString(R.string.a55);
                        }
                    }

                    // retry once with the fallback backend before reporting the error
                    if (!(ArchiveBrowser.this.archive instanceof ClosableArchive) && !ArchiveBackends.FALLBACK.equals(backend)) {
                        loadArchiveFile(path,ArchiveBackends.FALLBACK);
                        return;
                    }

                    // The text reads "message: path"; handler message 2 shows it and leaves the
                    // archive view.
                    final String errorMsg = msg + ": " + path;
                    ArchiveBrowser.this.uiHandler.sendMessage(ArchiveBrowser.this.uiHandler
                            .obtainMessage(2, errorMsg));
                }
            } finally {
                // The finally block runs after every return above as well, so the listeners are
                // notified after each attempt, on the main thread through the handler.
                ArchiveBrowser.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(loadListener!=null){
                            loadListener.onLoaded(ArchiveBrowser.this);
                        }
                        if (ArchiveBrowser.this.listener != null) {
                            ArchiveBrowser.this.listener.onLoadFinished(ArchiveBrowser.this, true);
                        }
                    }
                });
            }
        }

        protected void cancel() {
            this.cancelled = true;
        }

        @Override
        public void run() {
            // null selects the default backend for the first attempt.
            loadArchiveFile(PathUtils4.getArchivePath(ArchiveBrowser.this.currentPath),null);
        }
    }

    /**
     * On confirm the task is always stopped, and its row is removed only if the task still reports
     * a percent of 1.
     */
    private void confirmRemove(final TaskController task, final FileItem item){
        MaterialDialog builder=new MaterialDialog(activity,MaterialDialog.getDEFAULT_BEHAVIOR());
        builder.show((MaterialDialog dialog)->{
            dialog.title(null, activity.getString(R.string.jp));
            dialog.message(null, activity.getString(R.string.jo), null);
            dialog.positiveButton(R.string.jx, null, (MaterialDialog ok)-> {
                task.stop();
                int position = loadedItems.indexOf(item);
                if (position >= 0&&task.getPercent()==1) {
                    loadedItems.remove(position);
                    adapter.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            });
            dialog.negativeButton(R.string.js, null,null);
            return Unit.INSTANCE;
        });
    }
    /**
     * On confirm the rar task is cancelled; on the negative button nothing happens.
     */
    private void confirmCancelTask(final RarExtractTask task){
        MaterialDialog builder=new MaterialDialog(activity,MaterialDialog.getDEFAULT_BEHAVIOR());
        builder.show((MaterialDialog dialog)->{
            dialog.title(null, activity.getString(R.string.ke));
            dialog.message(null, activity.getString(R.string.kd), null);
            dialog.positiveButton(R.string.jx, null, (MaterialDialog ok)-> {
                task.cancel();
                return Unit.INSTANCE;
            });
            dialog.negativeButton(R.string.js, null,null);
            return Unit.INSTANCE;
        });
    }
    /**
     * A detached fragment, where getActivity() is null, opens nothing; an
     * ActivityNotFoundException shows the "no app" text, and any other error shows a generic text
     * with its message.
     */
    private void openFile(String path) {
        try {
            if (PathUtils4.isLocalPath(path) && Checksums.kindOf(path) == Checksums.UNKNOWN) {
                Activity cx=getActivity();
                if(cx!=null){
                    FileOpener.openFile(cx, path);
                }
            } else {
                Activity cx=getActivity();
                if(cx!=null){
                    FileOpener.openFile(cx, path);
                }
            }

        } catch (Exception e) {
            if(e instanceof ActivityNotFoundException){
                ToastUtils.show(activity,activity.getString(R.string.fg),Toast.LENGTH_SHORT);
            }else{
                ToastUtils.show(activity,activity.getString(R.string.a0r)+":"+e.getMessage(),Toast.LENGTH_SHORT);
            }

        }


    }

    /**
     * Turns the items into entry paths and extracts them from the archive into parentPath using
     * extractMode and the known password; hasFolder and isExtractZip are passed through unchanged.
     */
    private void extractPaths(final List<FileItem> items, boolean hasFolder,boolean isExtractZip) {
        String path = PathUtils4.getArchivePath(currentPath);
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            paths.add(items.get(i).getPath());
        }
        ExtractTask task =new ExtractTask(activity,
                path,encoding,parentPath, password
                , paths, hasFolder,true,extractMode, null,isExtractZip);
        // The callback keeps busy in step with the task; if the activity was destroyed during
        // extraction, the archive is released when the task ends, because resetArchiveState
        // skipped that while busy was set.
        task.setCallback(new Switchable() {

            @Override
            public void enable() {
                busy=false;

                // the view was closed while extracting, release the archive now
                if (activity.isDestroyed()) {
                    releaseArchive();
                }
            }

            @Override
            public void disable() {
                busy=true;
            }

        });
        task.start();

    }
	/**
	 * Deletes the files extracted so far and the archive's cache folder. For an archive opened
	 * with the intent extra isTmpFile, it also deletes the archive and then its parent directory,
	 * which File.delete removes only when it is empty. Finally it releases the archive unless an
	 * extraction is running.
	 */
	private void resetArchiveState() {
		/* delete all extracted files */
		for (File f : this.extractedFiles.values()) {
			if (f.exists())
				f.delete();
		}
		this.extractedFiles.clear();
		this.cleanTempFiles();
		Activity intentActivity = getActivity();
        boolean isTempFile = intentActivity != null
                ? intentActivity.getIntent().getBooleanExtra("isTmpFile", false)
                : false;
		if (isTempFile) {
			String archiveMasterPath = PathUtils4.getArchivePath(this.currentPath);
            // A null archive path returns here, which also skips the release at the end.
            if (archiveMasterPath == null)
                return;
            File archiveFile = new File(archiveMasterPath);
			// Delete the temporary archive
			archiveFile.delete();
			// and its parent directory if empty
			archiveFile.getParentFile().delete();

		}
        if (!this.busy) {
            this.releaseArchive();
        }
    }

    /**
     * The cache folder sits under StoragePaths.TEMP_DIR and is named from the archive's file name;
     * failures are only logged.
     */
    private void cleanTempFiles() {
        if (this.archive != null) {
            String cachePath = StoragePaths.TEMP_DIR + "/"
                    + PathUtils4.getCacheName(PathUtils4.getFileName(this.archive.getFilePath()));
            try {
                FileProviderRouter.deleteItem(null, cachePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Scrolls to the first row that has a rar task or a creation controller; pos stays -1 when
     * there is none, and then nothing scrolls.
     */
    public void scrollToFirstTask(){
        if(loadedItems==null||rarTasks==null||zipTasks==null||recyclerView==null) return;
        int pos=-1;
        for(int i=0;i<loadedItems.size();i++){
            FileItem item= loadedItems.get(i);
            RarExtractTask task =rarTasks.get(item.getPath());
            TaskController zipTask =zipTasks.get(item.getPath());
            if(task!=null||zipTask!=null){
                pos=i;
                break;
            }
        }
        if(pos!=-1)
        recyclerView.scrollToPosition(pos);
    }

    /**
     * Moves to the named entry without reloading; an unknown entry or an IOException leaves the
     * current folder unchanged.
     */
    public void selectArchiveEntry(String entry) {
        try {
            FPCompressFile archiveEntry = this.archive.getEntry(entry);
            if (archiveEntry != null) {
                this.currentFile = archiveEntry;
                this.displayPath = archiveEntry.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected class ItemAdapter<T> extends SelectableGridView<FileItem>.ItemAdapter {
        protected ItemAdapter() {
            super();
        }


        /**
         * The view type is the position itself, so each row position gets its own holder, and
         * onCreateViewHolder receives that position as its type.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(SelectableGridView.ItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        @Override
        public SelectableGridView.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated without a parent; the layout's ids are resolved in ItemHolder.
            View view =inflater.inflate(R.layout.bg,null,false);
            ItemHolder holder=(ItemHolder) itemFactory.createViewHolder(view,position);
            return holder;
        }

        @Override
        public int getItemCount() {
            return ArchiveBrowser.this.getItemCount();
        }

    }
    protected class ItemBinder implements SelectableGridView.ItemFactory{

        private int textColor;
        public ItemBinder() {
            // The tertiary text colour tints every action icon drawn by bind().
            this.textColor = DrawableUtils.resolveColorRes(activity,android.R.attr.textColorTertiary);
        }


        @Override
        public void bind(SelectableGridView.ItemHolder viewHolder, int position) {
            final FileItem item = ArchiveBrowser.this.getItem(position);
            if(item==null) return;
            // In selection mode, rows with a running task are not rebound, so their progress views
            // stay as they are.
            if(selectionMode&&isTaskRunning(item)) return;

            final ArchiveBrowser.ItemHolder holder=(ArchiveBrowser.ItemHolder) viewHolder;
            holder.nameView.setText(item.getName());

            // Directories show a fixed label instead of a size.
            if (item.getFileKind().isDirectory()) {
                holder.sizeView.setText(activity.getString(R.string.iz));
            } else {
                holder.sizeView.setText(FileNames.formatSize(item.length()));
            }

            if(holder.actionIcon instanceof FMCornerImageView){
                try{
                    FMCornerImageView imageView= (FMCornerImageView)holder.actionIcon;
                    // The corner badge is cleared first; the record check further down may set it
                    // again.
                    imageView.setTopCornerImage(null);
                    imageView.invalidate();
                }catch(Exception de){
                    de.printStackTrace();
                }
            }

            // Archive-list rows show the modified date and the action area; entry rows show a
            // fixed label and hide the action area.
            if(PathUtils4.isArchiveRoot(displayPath)){
                try{
                    holder.timeView.setText(dateFormat.format(item.lastModified()));

                }catch (Exception e){
                    e.printStackTrace();
                }

                holder.actionLayout.setVisibility(View.VISIBLE);
            }else{

                holder.timeView.setText(activity.getString(R.string.a82));
                holder.actionLayout.setVisibility(View.GONE);
            }
            holder.icon.setTag(item);
            int defaultImageId = item.getFileKind().isDirectory() ? ThemeHelper.getFolderIconRes() : ThemeHelper.getDefaultIconRes();
            boolean thumbnailShown = false;
            // An entry with a cached thumbnail loads it through Glide; otherwise a thumbnail is
            // requested from thumbnailLoader, and the code below shows a default icon for now.
            if(item instanceof ArchiveEntryItem
                    && thumbnailLoader != null){
                FPCompressFile fileEntry = (FPCompressFile) ((ArchiveEntryItem) item).getFile();
                if (fileEntry.getThumbnail() != null) {
                    Glide.with(activity).load(fileEntry.getThumbnail())
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(holder.icon);
                    thumbnailShown = true;
                } else {
                    thumbnailLoader.requestThumbnail(fileEntry);
                }
            }

            if(!thumbnailShown){
                // Media files get a thumbnail from their path; all other rows get the folder or
                // default icon.
                if(Checksums.isMediaFile(item)){

                    ImageLoader.loadThumbnail(item.getPath(),holder.icon, item, defaultImageId,
                            true);
                }else{
                    // Set as default icon at first
                    ImageLoader.loadIcon(defaultImageId, holder.icon, item);
                }
            }

            // An existing rar task is bound again to this row's views on every bind, so its
            // progress follows whichever holder shows the row.
            RarExtractTask rs = rarTasks.get(item.getPath());
            if(rs!=null){
                rs.setTaskListener(ArchiveBrowser.this.taskListener);
                bindProgressViews(rs,holder.progressBar,holder.timeView,holder.sizeView,holder.percentView,holder.actionIcon,holder.extractText);

            }
            if(pendingActions.size()>0){
                ExtractOptions action= pendingActions.getFirst();
                // The head action's archive path is normalized before comparing; on a match a new
                // task is bound to this row, started and taken off the queue.
                if(PathUtils4.normalizePath(action.archiveFile).equals(item.getPath())){
                    RarExtractTask newTask= new RarExtractTask(activity);
                    newTask.setTaskListener(ArchiveBrowser.this.taskListener);
                    bindProgressViews(newTask,holder.progressBar,holder.timeView,holder.sizeView,holder.percentView,holder.actionIcon,holder.extractText);
                    newTask.setOptions(action);
                    newTask.start();
                    pendingActions.removeFirst();
                }
            }
            TaskController zipTask = zipTasks.get(item.getPath());
            if(zipTask!=null){
                zipTask.bindProgress(holder.progressBar);
                zipTask.bindPath(holder.timeView);
                zipTask.bindSize(holder.sizeView);
                zipTask.bindStatus(holder.percentView);
                zipTask.bindIcon(holder.actionIcon);
                zipTask.bindTitle(holder.extractText);
                // Binding is repeated on every scroll, so start runs only if the task is not
                // already running.
                if(!zipTask.isRunning()){
                    zipTask.start();
                }
            }
            // A row with no task returns its views to the idle state: no progress bar or percent,
            // and the extract icon and label.
            if(rs==null&&zipTask==null) {
                holder.progressBar.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.percentView.setVisibility(View.GONE);
                holder.actionIcon.setImageDrawable(DrawableUtils.getTintedDrawable(R.drawable.ya, this.textColor));
                holder.extractText.setText(activity.getString(R.string.oi));
            }

            ArchiveDatabase.ArchiveRecord archive = ArchiveDatabase.getArchive(item.getPath());
            // An archive that is recorded as extracted and whose unzip folder still exists gets
            // the open icon and label; the corner badge appears only if CornerMarkCache has the
            // path and the left corner is empty.
            if (archive != null && archive.zipStatus) {

                if(archive.unzipPath!=null&&new File(archive.unzipPath).exists()){
                    holder.actionIcon.setImageDrawable(DrawableUtils.getTintedDrawable(R.drawable.yu,this.textColor));
                    holder.extractText.setText(activity.getString(R.string.oh));
                    if(holder.actionIcon instanceof FMCornerImageView){
                        FMCornerImageView imageView= (FMCornerImageView)holder.actionIcon;

                        if(CornerMarkCache.getInstance().get(item.getPath())!=null&&imageView.getLeftCornorImage()==null){
                            try {

                            imageView.setTopCornerImage(activity.getResources().getDrawable(R.drawable.ju));
                            }catch (Exception de){
                                de.printStackTrace();
                            }
                        }else{
                            imageView.setTopCornerImage(null);

                        }
                        imageView.invalidate();
                    }
                }else{
                    // Otherwise the idle icon is shown, unless a task is drawing its own icon and
                    // title.
                    if(rs==null&&zipTask==null){
                        holder.actionIcon.setImageDrawable(DrawableUtils.getTintedDrawable(R.drawable.ya, this.textColor));
                        holder.extractText.setText(activity.getString(R.string.oi));
                    }
                }
            }else{
                if(rs==null&&zipTask==null){
                    holder.actionIcon.setImageDrawable(DrawableUtils.getTintedDrawable(R.drawable.ya, this.textColor));
                    holder.extractText.setText(activity.getString(R.string.oi));
                }
            }
            // On a tap, the action checks in this order: a rar task with status 1 asks to cancel,
            // a creation controller at percent 1 asks to remove, an extracted archive whose folder
            // exists opens that folder, and anything else opens the settings dialog with a fresh
            // task bound to this row.
            holder.actionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String path= item.getPath();
                            RarExtractTask task= rarTasks.get(path);
                            if(task!=null&&task.getStatus()==1){
                                confirmCancelTask(task);
                                return;

                            }
                            final TaskController zipTask = zipTasks.get(path);
                            if(zipTask!=null&&zipTask.getPercent()==1){
                                ArchiveBrowser.this.confirmRemove(zipTask,item);
                                return;
                            }
                            ArchiveDatabase.ArchiveRecord archive = ArchiveDatabase.getArchive(item.getPath());
                            if (holder.actionIcon instanceof FMCornerImageView) {
                                ((FMCornerImageView) holder.actionIcon).setTopCornerImage(null);
                                holder.actionIcon.invalidate();
                            }
                            // Removing the path here keeps the badge off on later binds as well.
                            CornerMarkCache.getInstance().remove(item.getPath());
                            if(archive!=null&&archive.zipStatus&&archive.unzipPath!=null&&
                                    new File(archive.unzipPath).exists()){
                                String realPath=archive.unzipPath;
                                ((MainActivity) activity).openPath(realPath);
                                return;
                            }

                            ExtractSettingsDialog dialog = new ExtractSettingsDialog(activity,false, path, null,null,null);
                            RarExtractTask newTask= new RarExtractTask(activity);
                            ArchiveBrowser.this.bindProgressViews(newTask,holder.progressBar,holder.timeView,holder.sizeView,holder.percentView,holder.actionIcon,holder.extractText);
                            newTask.setTaskListener(ArchiveBrowser.this.taskListener);
                            dialog.setTask(newTask);
                            dialog.show();
                        }
                    }

            );
            if(selectionMode){

                holder.checkBox.setVisibility(View.VISIBLE);
            }else{
                holder.checkBox.setVisibility(View.GONE);
            }
            if(holder.thumbnail !=null){
                holder.thumbnail.setVisibility(selectionMode?View.GONE:View.VISIBLE);
            }
            CheckBox checkBox= holder.checkBox;
            if (selectionMode) {
                checkBox.setVisibility(View.VISIBLE);
                // Selected rows get a highlight colour, and unselected ones lose any background.
                if (isSelected(position)) {
                    checkBox.setChecked(true);
                    holder.root.setBackgroundColor(activity.getResources().getColor(R.color.a2k ));
                } else {
                    checkBox.setChecked(false);
                    holder.root.setBackgroundDrawable(null);
                }
            } else {
                checkBox.setVisibility(View.GONE);
                holder.root.setBackgroundDrawable(null);
            }
            // Runs last, so subclasses can change anything set above.
            ArchiveBrowser.this.decorateItem(holder, position);
        }

        @Override
        public ItemHolder createViewHolder(View newView, int position) {
            return new ArchiveBrowser.ItemHolder(newView);
        }

        @Override
        public int getItemViewType(int position) {
            return SelectableGridView.ItemFactory.super.getItemViewType(position);
        }

        @Override
        public View createItemView(View newView,int position) {
            // Rows are not built here; ItemAdapter.onCreateViewHolder inflates the layout itself.
            return null;
        }
    }

    private static void updateSelectionButton(FolderChooserDialog d, String p) {
        // A storage root cannot be confirmed as the selection.
        if (StorageRoots.isStorageRoot(p))
            d.disablePositiveButton();
        else
            d.enablePositiveButton();
    }
    /**
     * Lets the user pick files, not folders, to pack into a new archive; hidden names are filtered
     * unless the setting shows them. On creation, the new archive's row is put at the top and its
     * controller registered, and bind() then starts it.
     */
    public void showAddDialog(){
        final boolean showHidden = FMSettingActivity.isShowHiddenFiles();
        FileFilter2 filter = new FileFilter2() {
            @Override
            public boolean accept(FileItem file) {
                String currentName = file.getName();
                // For example, ".nomedia" is listed only when showHidden is true.
                return currentName.startsWith(".") == false || showHidden;
            }
        };
        final FolderChooserDialog d = new FolderChooserDialog(activity, PathUtils4.getStorageRoot(), filter,true){
            @Override
            protected boolean allowFolders() {
                return false;
            }
        };
        d.setTitle(activity.getText(R.string.fh));
        d.setOnPathChangedListener(path -> updateSelectionButton(d, path));
        d.setPositiveButton(activity.getString(R.string.jx), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface,
                                int paramInt) {
                List<FileItem> files = d.getSelectedItems();
                // An empty selection shows a message and leaves the chooser open.
                if (files.size() == 0) {
                    ToastUtils.show(activity, R.string.q4,
                            Toast.LENGTH_SHORT);
                    return;
                }
                d.dismiss();
                ArrayList<String> paths=new ArrayList<String>();
                for(FileItem item:files){
                    paths.add(item.getPath());
                }
                MainActivity mainActivity = (MainActivity) activity;
                FileItem firstItem=files.get(0);

                // The archive is made in the folder of the first selected file:
                // "/sdcard/Docs/a.txt" gives "/sdcard/Docs".
                ArchiveCreator zipExtractorService = new ArchiveCreator(mainActivity,  firstItem.getPath().substring(0,firstItem.getPath().lastIndexOf('/')),paths);
                zipExtractorService.setCallback(new ArchiveCreator.Callback() {
                    @Override
                    public void onCreated(TaskSettings zipResult) {
                        FileEntry2 entry2=new FileEntry2(new File(zipResult.path));
                        FileItem dirItem=entry2;
                        loadedItems.addFirst(dirItem);
                        // Registering the controller is what lets bind() start it when the new row
                        // is drawn.
                        zipTasks.put(zipResult.path,new TaskController(activity,zipResult));
                        setItems(loadedItems);
                        adapter.notifyDataSetChanged();
                    }
                });
                zipExtractorService.start();
            }
        });
        d.setNegativeButton(activity.getString(R.string.js), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
            }
        });
        d.show(true);
    }


    /** Adds to a bound row; nothing more by default. */
    protected void decorateItem(ItemHolder holder, int position) {
    }

    /**
     * Resolves the archive row's views by id and gives the progress bar a gradient drawable.
     */
    public static class ItemHolder extends SelectableGridView.ItemHolder {
        TextView nameView;
        ImageView actionIcon;
        View actionLayout;
        ProgressBar progressBar;
        TextView sizeView;
        TextView timeView;
        TextView percentView;
        TextView extractText;
        public ItemHolder(View view) {
            super(view);

            this.icon = (ImageView) view.findViewById(R.id.item_zip_icon);
            this.nameView = (TextView) view.findViewById(R.id.item_zip_name);
            this.actionIcon=(ImageView) view.findViewById(R.id.btn_action);
            this.actionLayout = view.findViewById(R.id.action_layout);
            this.progressBar=(ProgressBar)view.findViewById(R.id.item_zip_progress);
            progressBar.setProgressDrawable(DrawableUtils.createGradientLayer(view.getContext()));
            this.sizeView = (TextView)view.findViewById(R.id.item_zip_size);
            this.timeView = (TextView)view.findViewById(R.id.item_zip_time);
            this.percentView = (TextView)view.findViewById(R.id.item_zip_percent);
            this.extractText = (TextView)view.findViewById(R.id.extract_text);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            this.thumbnail=(ImageView)view.findViewById(R.id.grid_item_more);
            this.root = view;
        }


    }



    @Override
    public FileItem getCurrentItem() {
        if(!PathUtils4.isArchiveRoot(displayPath)){
            if(currentFile==null||currentFile.getPath().equals("/")){
                if(MainActivity.getInstance()!=null){
                    if(!isAtArchiveRoot()) return null;
                }
                FileItem currentItem = new FileRequest("archive://");
                openPath("archive://", null);

                displayPath = "archive://";
                reload();
                return currentItem;
            }else{
                return goToParent();
            }
        }else{
            return super.getCurrentItem();
        }
    }

    /**
     * Deletes temporary files, stops thumbnail loading, and clears the whole corner-badge cache,
     * not just this archive's paths.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        resetArchiveState();
        if(thumbnailLoader!=null){
            thumbnailLoader.stopLoading();
        }
        CornerMarkCache.getInstance().clear();
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * Redraws every row and the options menu, so checkboxes and menu items follow the selection.
     */
    @Override
    public void onSelectionChanged(int position) {
        activity.invalidateOptionsMenu();
        adapter.notifyDataSetChanged();
    }



    /**
     * Handles three cases: the archive list, another entry of the archive already loaded, or a
     * different archive, which is probed and loaded in the background.
     */
    @Override
    public void openPath(String path, TypeValueMap data) {
        // Reopening the same path while actions are queued only rebinds the rows, so bind() can
        // start the queued task without a reload.
        if(displayPath!=null&&displayPath.equals(path)&&!pendingActions.isEmpty()){
            adapter.notifyDataSetChanged();

            return;
        }
        if(PathUtils4.isArchiveRoot(path)){
            this.displayPath=path;
            super.openPath(path,data);
            inArchiveRoot=true;

            // In the list, a tap clears the row's left corner badge and ignores rows that have a
            // task; other rows are opened.
            setItemClickListener(new SelectableGridView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View convertView, int position) {
                    FileItem item=getItem(position);
                    //clear corner image.
                    FMCornerImageView actionIcon = (FMCornerImageView) convertView.findViewById(R.id.btn_action);
                    if(actionIcon!=null){
                        actionIcon.setLeftCornerImage(null);
                        actionIcon.invalidate();
                    }
                    if(item!=null){
                        if(rarTasks.get(item.getPath())!=null){
                            return;
                        }
                        if(zipTasks.get(item.getPath())!=null){
                            return;
                        }
                        openFile(item, null);
                    }
                }
            });
            return;

        }
        setItemClickListener(new SelectableGridView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View convertView, int position) {
                ArchiveBrowser.this.onItemClick(getItem(position), convertView, position);
            }
        });
        // Paths with the same archive prefix stay in the loaded archive and only change the
        // current folder; displayPath is updated before the archive is checked.
        if(this.displayPath!=null&&PathUtils4.getArchivePrefix(this.displayPath).equals(PathUtils4.getArchivePrefix(path))){
            // same archive: only move to another entry
            this.displayPath=path;
            try{
            // The archive's top path maps to the root entry "/"; any other path to its entry path.
            final String selectPath=PathUtils4.isArchiveTop(path)?"/":PathUtils4.getEntryPath(path);

                if(archive==null) return;
                FPCompressFile root=archive.getEntry(selectPath);

                if(root!=null) this.currentFile=root;
            }catch (IOException ie){
                ie.printStackTrace();
                return;
            }

            this.reload();

            if (this.pathListener != null)
                this.pathListener.onPathChanged(this.displayPath, true);
        }else{
            // The extract dialog was built for the previous archive, so it is dropped and rebuilt
            // on the next tap.
            if(this.extractDialog!=null){
                this.extractDialog=null;
            }
                // For a new archive this mirrors loadArchive, but it also records the new
                // currentPath and displayPath and tells the path listener first.
                final String archivePath=PathUtils4.getArchivePath(path);
                this.currentPath=path;
                this.displayPath=path;

                if(this.pathListener!=null) this.pathListener.onPathChanged(this.displayPath, true);
                showProgressMessage(activity.getString(R.string.ad7));

                if(loader!=null)loader.cancel();
                if (archive != null) {
                    // Clean last caches first
                    this.resetArchiveState();
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (ArchiveBrowser.this.probeArchiveAccess(archivePath)) {
                            return;
                        }

                        ArchiveBrowser.this.loader = new ArchiveLoader();
                        ArchiveBrowser.this.loader.start();
                    }
                }).start();
        }





    }


    @Override
    public void reload(){
        // skip refreshing while rar tasks are running, except for the first time
        if(!initialized){
            initialized=true;
            if(PathUtils4.isArchiveRoot(displayPath)){
                super.reload();
            }else{
                reload(false);

            }
            return;
        }
        // For example, while one rar task is in rarTasks, a later reload does nothing until the
        // task listener sees the map empty.
        if(!hasPendingTasks()){
            if(PathUtils4.isArchiveRoot(displayPath)){
                super.reload();
            }else {
                reload(false);
            }


        }
    }
    @Override
    public void reload(boolean paramBoolean) {
        if(PathUtils4.isArchiveRoot(displayPath)){
            super.reload(paramBoolean);
        }else{
            // Nothing is listed before the loader has set a current folder.
            if(null==this.currentFile) return;
            if (this.currentFile!= null && !"/".equals(this.currentFile.getPath()))
                this.displayPath=this.currentPath+"*"+this.currentFile.getPath();
            else
                this.displayPath=this.currentPath;
            selectedItems.clear();
            loadedItems.clear();

            // The archive folder's children are wrapped as ArchiveEntryItem rows, and the previous
            // selection and items are cleared first.
            File[] children = this.currentFile.listFiles();
            List<FileItem> items= new ArrayList<FileItem>();
            for (File file : children) {

                items.add(new ArchiveEntryItem(file));
            }
            this.populateList(items);
            showContent();
        }

    }

    /**
     * Appends the files, then shows the no-results view if nothing is loaded, or passes the items
     * to the adapter.
     */
    protected void populateList(List<FileItem> files) {
        showContent();
        appendItems(files);
        if (loadedItems.size() == 0) {
            showNoResults();
        } else {
            setItems(loadedItems);
        }
    }

    @Override
    public FileItem goToParent() {
        if(!PathUtils4.isArchiveRoot(displayPath)){
            if(currentFile==null||currentFile.getPath().equals("/")){
                FileRequest req=new FileRequest("archive://");
                return req;
            }else{
                currentFile=currentFile.getParentFile();
                reload();
                if(pathListener!=null) pathListener.onPathChanged(displayPath,true);
                return new ArchiveEntryItem(currentFile);
            }
        }
        return  super.goToParent();
    }


    @Override
    protected void onCreateViews() {
        super.onCreateViews();
    }

    /**
     * Folders are entered; names refused by Checksums.isBlocked show a message; an entry already
     * extracted is opened from its cached file; anything else is extracted through ExtractDialog,
     * asking for a password when needed.
     */
    protected void onItemClick(final FileItem item,View convertView, final int index) {
        if(!(item instanceof ArchiveEntryItem)) return;
        final File file = ((ArchiveEntryItem) item).getFile();
        String entryName = file.getPath();

        if (file.isDirectory()) {
            this.currentFile = file;
            reload();

            if (this.pathListener != null)
                this.pathListener.onPathChanged(this.displayPath, true);
            return;

        }

        if (Checksums.isBlocked(file.getName())) {
            ToastUtils.show(activity,activity.getString(R.string.a03)
                    ,Toast.LENGTH_SHORT);
            return;
        }



        File tmpFile = this.extractedFiles.get(entryName);

        if (tmpFile == null) {
            this.pendingPath = entryName;
            // One ExtractDialog is reused for later taps; the entry and its path are set on it
            // each time.
            if(this.extractDialog==null){
                this.extractDialog = new ExtractDialog(
                        this, this.activity, this.uiHandler, this.archive,null);
            }
            FPCompressFile fileEntry = (FPCompressFile)file;
            this.extractDialog.setEntryPath(this.pendingPath);
            this.extractDialog.setEntry(fileEntry);
            // A password already known from the probe skips the prompt.
            if (this.password != null) {
                this.extractDialog.setPassword(this.password);
                this.extractDialog.show();

            } else {
                // The password dialog is built once; its OK button passes the typed password on
                // and shows the extract dialog unless the activity is finishing.
                if (this.passwordDialog == null) {
                    this.passwordDialog = new PasswordDialog2(
                            this.activity, false, true);
                    this.passwordDialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            activity.getString(R.string.jx),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    if(extractDialog!=null){
                                        extractDialog.setPassword(passwordDialog.getPassword());
                                        if(!activity.isFinishing()){
                                            extractDialog.show();
                                        }
                                    }
                                    passwordDialog.dismiss();
                                }
                            });
                    this.passwordDialog.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            activity.getString(R.string.js),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    passwordDialog.dismiss();
                                }
                            });
                }
                // The prompt appears only for an encrypted entry, and only when the extract dialog
                // needs a password or the password was not remembered.
                if(fileEntry.isEncrypted()&&(extractDialog.needsPassword()||!passwordDialog.isRemembered())){
                    this.passwordDialog.show();
                }else{
                    if(!activity.isFinishing()) extractDialog.show();
                }
            }
        } else {
            this.openFile(tmpFile.getAbsolutePath());
        }

    }

    /**
     * Leaves selection mode, then extracts at once with the remembered settings, or first asks for
     * a mode and destination; a null result from the dialog extracts nothing.
     */
    public void extractFiles(final List<FileItem> files,final boolean useAnotherThread) {
        setSelectionMode(false);
        final String path = PathUtils4.getArchivePath(this.currentPath);
        if(extractReady){
            extractPaths(files, useAnotherThread,false);
        }else {
            ExtractSettingsDialog options=new ExtractSettingsDialog(activity, true,path,encoding,null,new ExtractSettingsDialog.Callback() {
                @Override
                public void onResult(ExtractSettingsDialog dialog, ExtractSettingsDialog.Result callback) {
                    if(callback!=null){
                        File archiveFile = new File(path);
                        extractReady=callback.rememberChoice;
                        extractMode=callback.mode;

                        // For an archive "/sdcard/x/a.zip", mode 1 extracts into "/sdcard/x", mode
                        // 3 into the custom path, and any other mode into "/sdcard/x/" plus
                        // FileNames.getBaseName of the path.
                        if(3==extractMode){
                            parentPath=callback.customPath;
                        }else if(1==extractMode){
                            parentPath=archiveFile.getParent();
                        }else{
                            parentPath=archiveFile.getParent()+"/"+ FileNames.getBaseName(path);
                        }

                        // Nested archives are extracted only when asked for and in mode 2.
                        extractPaths(files, useAnotherThread,(callback.extractNested&&extractMode==2));
                    }

                }
            });
            options.setBatchMode(true);
            options.show();
        }

    }

    /**
     * Closes the cached archive and clears its entries, but leaves the field set, so getArchive
     * still returns it.
     */
    protected void releaseArchive() {
        if (this.archive != null) {
            ((ClosableArchive) this.archive).closeCachedArchive();
            this.archive.clearEntries();
        }

    }

    public Archive getArchive() {
        return this.archive;
    }

    /**
     * Returns only the archive file part of currentPath, without any entry path.
     */
    public String getCurrentPath() {
        return PathUtils4.getArchivePath(this.currentPath);
    }

    public File getCurrentFile() {
        return this.currentFile;
    }

    public boolean isAtArchiveRoot() {
        return this.inArchiveRoot;
    }
    /**
     * Before the base class handles the load, a row for each archive still being created whose
     * file does not exist yet is put at the top; errors while checking are ignored.
     */
    @Override
    protected void onLoaded(LoadResult loadResult, List<FileItem> items) {
        // show archives that are still being created
        if(!zipTasks.isEmpty()){
            for(Map.Entry<String,TaskController> entry:zipTasks.entrySet()){
                TaskController task =entry.getValue();
                FileItem rootItem=task.createRoot();
                try{
                    if(!rootItem.exists()){
                        loadedItems.addFirst(rootItem);
                    }
                }catch (Exception de){

                }
            }
        }

        super.onLoaded(loadResult,items);

    }

    /**
     * Returns false when the index has no item or the lookup throws.
     */
    public boolean isItemRunning(int index) {
        try {
            FileItem item=adapter.getItemAt(index);
            if(item!=null){
                return isTaskRunning(item);
            }
        } catch (Exception iie) {
            iie.printStackTrace();
        }
        return false;
    }
}
