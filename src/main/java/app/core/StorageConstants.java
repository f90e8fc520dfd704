package app.core;

import android.net.Uri;

/**
 * A task's questions to the user: a running AppController hands a TaskResult to its handler
 * (TaskDispatcher), which shows the prompt for the task's type, writes the answer into the task
 * and calls controller.complete(5, task).
 */
public interface StorageConstants {
    void handle(AppController cont, TaskResult task);

    class TaskResult {
        public int type;
        public int status;
        public boolean success;
        public boolean done;

        public TaskResult(int type) {
            this.type = type;
        }

        public void setResult(boolean success) {
            this.success = success;
        }

        public static class ErrorInfo {
            public final String message;
            public final Throwable cause;

            public ErrorInfo(String message, Throwable cause) {
                this.message = message;
                this.cause = cause;
            }
        }
    }

    /**
     * A question that AppController.getDecisionData creates for the running task.
     */
    class DecisionData extends TaskResult {
        public DecisionData(int type) {
            super(type);
        }
    }

    /** Type 1: the target of a copy or move exists already. */
    class FileTask extends TaskResult {
        public FileItem source;
        public FileItem target;
        public String path;
        public boolean move;
        public boolean folderOp;

        public FileTask(FileItem source, FileItem target, String path, boolean move, boolean folderOp) {
            super(1);
            this.source = source;
            this.target = target;
            this.path = path;
            this.move = move;
            this.folderOp = folderOp;
        }
    }

    /** Type 6: an archive asks for its password. */
    class ArchiveTask extends TaskResult {
        public String archivePath;

        public ArchiveTask(String archivePath) {
            super(6);
            this.archivePath = archivePath;
        }
    }

    /** Type 7: a media query in list mode. */
    class MediaQueryTask extends TaskResult {
        public Object result;
        public Object count;
        public Object extra;

        public MediaQueryTask() {
            super(7);
        }
    }

    /** Type 8: a plain query. */
    class QueryTask extends TaskResult {
        public Object result;
        public Object count;

        public QueryTask() {
            super(8);
        }
    }

    /** Type 9: the system folder picker must grant access to a storage tree. */
    class PickTask extends TaskResult {
        public static final int ROOT = 0;
        public static final int DATA = 1;
        public static final int OBB = 2;
        public static final int DATA_PACKAGE = 3;
        public static final int OBB_PACKAGE = 4;

        /**
         * The storage types whose folder picker a newer documents UI no longer opens (the
         * Android/data and Android/obb trees); DocsUiPrompt checks these.
         */
        public static final class Types {
            public static final int OPEN_DOCUMENT = DATA;
            public static final int OPEN_MULTIPLE_DOCUMENTS = OBB;
            public static final int OPEN_DOCUMENT_TREE = DATA_PACKAGE;
            public static final int CREATE_DOCUMENT = OBB_PACKAGE;
        }

        public String name;
        public String packageName;
        public String path;
        public int storageType;
        /** The tree the user granted (status 4). */
        public Uri uri;
        public boolean applyToAll;

        public PickTask(String name, String packageName, String path, int storageType) {
            super(9);
            this.name = name;
            this.packageName = packageName;
            this.path = path;
            this.storageType = storageType;
        }
    }

    /** Type 10: the ADB guide for a protected folder. */
    class AdbGuideTask extends DecisionData {
        public AdbGuideTask() {
            super(10);
        }
    }
}
