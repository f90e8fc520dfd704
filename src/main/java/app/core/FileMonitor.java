/*
 * Watches storage for file changes through a PathScanner over the mounted roots and through
 * MediaStore content observers, both feeding one FileEventDispatcher. Events reach the handler as
 * messages and go to FileEventReporter: what=0 for a single file event, what=1 for a path event
 * and what=2 for a batched update. start launches both sources on their own threads and stop tears
 * them down. watchedPaths is a snapshot of the WatchPaths targets taken at construction, and it
 * shrinks as paths vanish or are reported.
 */
package app.core;

import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FileMonitor
{
    private List<MediaObserver> observers;
    /**
     * Handler() binds to the Looper of the constructing thread, so a FileMonitor must be built on
     * a thread that has one, and every message is handled there.
     */
    final Handler handler = new MonitorMessageHandler();
    final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Sends one what=2 update if any message arrived since the last reset; FileEventDispatcher
     * reposts this runnable 3 seconds after each message.
     */
    final Runnable flushRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if(pendingCount.get()!=0)
            {
                Message m = Message.obtain(null, 2);
                pendingCount.set(0);
                handler.sendMessage(m);
            }
        }
    };
    PathScanner	fileWatcher;
    private final FileEventListener listener = new FileEventDispatcher(this);
    CopyOnWriteArrayList<String>	watchedPaths = new CopyOnWriteArrayList<>(WatchPaths.getTargetPaths());

    /**
     * Paths that no longer exist are dropped. For each existing one, the file named by the path
     * plus .rscheck.tmp is deleted if present and created otherwise, so each call flips its
     * presence.
     */
    private void pruneWatchedPaths() {
        final CopyOnWriteArrayList<String> paths = watchedPaths;
        if (paths == null) return;
        for(String path:paths)
        {
            File file = new File(path);
            if(file.exists()) {
                file = new File(path + ".rscheck.tmp");
                if (file.exists()) {
                    file.delete();
                } else {
                    try {
                        file.createNewFile();
                    } catch (IOException ignored) {
                    }
                }
                continue;
            }
            watchedPaths.remove(path);
        }
    }

    private void initObservers()
    {
        final FMApplication app = FMApplication.getInstance();

        // Every observer shares this one executor, whose threads are named
        // MediaStoreMonitorThread.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(0, new NamedThreadFactory("MediaStoreMonitorThread"));
        executor.setMaximumPoolSize(1);
        executor.setKeepAliveTime(60, TimeUnit.SECONDS);

        observers = new CopyOnWriteArrayList<>();
        // MediaStore.Downloads exists only from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            observers.add(new MediaObserver(app, executor, handler, MediaStore.Downloads.EXTERNAL_CONTENT_URI, watchedPaths, listener));
        }
        observers.add(new MediaObserver(app, executor, handler, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, watchedPaths, listener));
        observers.add(new MediaObserver(app, executor, handler, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, watchedPaths, listener));
        observers.add(new MediaObserver(app, executor, handler, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, watchedPaths, listener));
        observers.add(new MediaObserver(app, executor, handler, MediaStore.Files.getContentUri("external"), watchedPaths, listener));
    }

    private void startFileWatcher()
    {
        // A new scanner is built on each start. The mounted roots are added and the watched paths
        // pruned on a separate thread, so start returns before watching begins.
        fileWatcher = new PathScanner(listener);
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                for (String file : WatchPaths.getMountedRoots()) {
                	fileWatcher.addPath(file);
                }
                pruneWatchedPaths();
            }
        });
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    private void registerObservers()
    {
        // An existing observer list means registration was already done; stop clears the list, so
        // a later start registers a fresh set.
        if(observers!=null) return;
        initObservers();
        final List<MediaObserver> toRegister = observers;
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                MediaObserver.prepare(FMApplication.getInstance());
                for (MediaObserver observer : toRegister)
                {
                    // notifyForDescendants is true, so changes under each collection URI are
                    // delivered too.
                    FMApplication.getInstance().getContentResolver().registerContentObserver(observer.getUri(), true, observer);
                }
            }
        });
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    /**
     * The scanner reference is not cleared here; the next start replaces it with a new one.
     */
    public void stop()
    {
        if(fileWatcher!=null)
        {
            fileWatcher.stop();
        }
        if(observers!=null)
        {
            for (MediaObserver observer : observers)
            {
                FMApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
            }
            observers = null;
        }
    }

    /**
     * Adds target paths for every monitor started afterwards.
     */
    public static void addListenPaths(WatchRequest request)
    {
        WatchPaths.addTargets(request.paths);
    }

    public void start()
    {
        startFileWatcher();
        registerObservers();
    }

    static class MonitorMessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            BaseBundle bundle;
            // A what=1 message posted by IdleFlushTask carries no path, so its path argument is
            // null.
            switch (msg.what)
            {
                case 2:
                    FileEventReporter.getInstance().reportUpdate();
                    break;
                case 1:
                    bundle = msg.getData();
                    int targetType = bundle.getInt("event_id");
                    String path = bundle.getString("path");
                    FileEventReporter.getInstance().reportPathEvent(targetType, path);
                    break;
                case 0:
                    bundle = msg.getData();
                    int opCode = bundle.getInt("operate");
                    targetType = bundle.getInt("event_id");
                    int pathType = bundle.getInt("path_type");
                    String path1 = bundle.getString("path");
                    FileEventReporter.getInstance().reportFileEvent(targetType, opCode, path1, pathType);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
