/*
 * Turns raw file-change callbacks into handler messages for FileMonitor. onFileEvent settles
 * whether the path is a directory or a file, updates the monitor's PathScanner, and posts a what=0
 * message. enqueueMessage counts every posted message in the monitor's pendingCount and triggers a
 * what=2 update after ten messages, or three seconds after the last one. It reads and writes the
 * monitor's handler, counter, flush runnable, watched paths and scanner directly.
 */
package app.core;

import android.os.Bundle;
import android.os.FileObserver;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

class FileEventDispatcher  implements FileEventListener
{
    final FileMonitor  monitor;

    private int	pathType;
    private final Runnable flushTask;

    FileEventDispatcher(FileMonitor monitor) {
        this.monitor = monitor;
        pathType = 0;
        flushTask = new IdleFlushTask(this);
    }

    /**
     * Create and move-in map to 1, attribute change and write close to 2, delete and move-out to
     * 3, and anything else to 0.
     */
    private int mapEventId(int opCode)
    {
        switch (opCode)
        {
            case FileObserver.CREATE:
            case FileObserver.MOVED_TO:
            {
                return 1;
            }
            case FileObserver.ATTRIB:
            case FileObserver.CLOSE_WRITE:
            {
                return 2;
            }
            case FileObserver.DELETE:
            case FileObserver.MOVED_FROM:
            {
                return 3;
            }

            default:
            {
                return 0;
            }
        }
    }

    /**
     * Example: the tenth message pushes the count to 10, so a what=2 update is sent, the count is
     * reset to 0 and the method returns without rescheduling. With fewer messages, the flush
     * runnable is pushed back to 3000 ms after this one, so a burst yields one update once it goes
     * quiet.
     */
    void enqueueMessage(Message msg)
    {
        monitor.pendingCount.incrementAndGet();
        monitor.handler.sendMessage(msg);

        if(monitor.pendingCount.get() >= 10)
        {
            Message m=Message.obtain(null, 2);
            monitor.handler.sendMessage(m);
            monitor.pendingCount.set(0);
        }
        if(monitor.pendingCount.get() == 0) return;
        monitor.handler.removeCallbacks(monitor.flushRunnable);
        monitor.handler.postDelayed(monitor.flushRunnable, 3000);
    }

    // path type 1: directory, 2: file
    private boolean resolvePathType(int opCode, String filePath) {
        // A type of 0 is probed on disk, except for removal events, where the path is already
        // gone; a path that is neither directory nor file drops the event.
        if (pathType == 0 && opCode != FileObserver.DELETE && opCode != FileObserver.MOVED_FROM && opCode != FileObserver.DELETE_SELF) {
            File file = new File(filePath);
            if (file.isDirectory()) {
                pathType = 1;
            } else if (file.isFile()) {
                pathType = 2;
            } else {
                return false;
            }
        }
        if (pathType != 2)
        {
            if (pathType == 1)
            {
                if ((opCode == FileObserver.CREATE || opCode == FileObserver.MOVED_TO) && monitor.fileWatcher != null)
                {
                    monitor.fileWatcher.addPath(filePath);
                }
                return true;
            }
            // Reached only while the type is still 0, which happens for removal events of unknown
            // type.
            if ((opCode == FileObserver.DELETE || opCode == FileObserver.MOVED_FROM) && monitor.fileWatcher != null)
            {
                monitor.fileWatcher.removePath(filePath);
            }
        }
        return true;
    }

    private void notifyPathRemoved(String folderPath) {
        // The list is copy-on-write, so removing during this loop is allowed; only the first
        // watched path that prefixes the event path is removed and reported as event 99.
        for (String targetPath : monitor.watchedPaths) {
            if (!folderPath.startsWith(targetPath)) {
                continue;
            }
            monitor.watchedPaths.remove(targetPath);
            Bundle msgBundle = new Bundle();
            msgBundle.putInt("event_id", 99);
            msgBundle.putString("path", targetPath);
            Message msg = Message.obtain(null, 1);
            msg.setData(msgBundle);
            enqueueMessage(msg);
            return;
        }
    }

    @Override
    public void scheduleFlush() {
        monitor.handler.removeCallbacks(flushTask);
        monitor.handler.postDelayed(flushTask, 30*1000);
    }

    /**
     * signal file changed event
     * @param nodeVersion event source, 1 checks the watched target paths
     * @param pathType operation code of the event
     * @param filePath file path
     * @param achar known path type, 0 if not known
     */
    @Override
    public void onFileEvent(int nodeVersion,int pathType, String filePath, int achar)
    {
        if (TextUtils.isEmpty(filePath))
        {
            return;
        }
        if (nodeVersion == 1 && !monitor.watchedPaths.isEmpty())
        {
            notifyPathRemoved(filePath);
        }
        // The caller's known type replaces whatever the previous event left in this shared field
        // before probing.
        this.pathType = achar;
        if (!resolvePathType(pathType, filePath)) {
            return;
        }
        Bundle msgBundle = new Bundle();
        msgBundle.putInt("operate", pathType);
        msgBundle.putInt("event_id", mapEventId(pathType));
        msgBundle.putString("path", filePath);
        msgBundle.putInt("path_type", this.pathType);
        Message msg = Message.obtain(null, 0);
        msg.setData(msgBundle);
        enqueueMessage(msg);
    }
}
