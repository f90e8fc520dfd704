/*
 * Collects database work for one table, named by the subclass, by turning each insert, update or
 * delete request into a task submitted to the shared TaskQueue. The tasks append to three pending
 * lists and write a list in one call once it holds 200 entries. flushPending writes whatever
 * remains, in the order updates, deletes, inserts. execute wraps the subclass's writeBatches
 * between db.open and db.close.
 */
package app.core;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BatchedDbWriter {
    /**
     * Batch size: a pending list is written and cleared as soon as it holds exactly this many
     * entries, so while only the tasks add to it a list stays at 200 or below.
     */
    private static final int THRESHOLD = 200;
    private final TaskQueue executor;
    private boolean open = true;
    /**
     * Running total of rows handed to insertRows, added just before each insert call, whether from
     * a full batch or from flushPending.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);
    protected final DatabaseHelper db;
    private List<CacheRecord> pendingRecords;
    private List<CacheRecord> pendingUpdates;
    private List<Long> pendingIds;

    public BatchedDbWriter() {
        this.db = DatabaseHelper.getInstance();
        this.executor = TaskQueue.getInstance();
        this.pendingRecords = new ArrayList<>(200);
        this.pendingUpdates = new ArrayList<>(200);
        this.pendingIds = new ArrayList<>(200);
    }

    public void queueRemoveId(long id) {
        this.enqueue(new RemoveIdTask(id));
    }

    /**
     * Queues the insert and returns 0 at once, before the task runs; a null record is dropped
     * without queuing anything.
     */
    public long insertRecord(CacheRecord cacheRecord) {
        if (cacheRecord != null) this.enqueue(new InsertRecordTask(cacheRecord));
        return 0;
    }

    public boolean isEnabled() {
        return open;
    }

    /**
     * Records whether the database was acquired for isEnabled. Any exception from writeBatches is
     * swallowed, and the finally block still closes the database.
     */
    public final void execute() {
        db.open();
        this.open = db.isAcquired();
        try {
            System.currentTimeMillis();
            writeBatches();
            System.currentTimeMillis();
        } catch (Exception e) {
            // failures of the subclass work are ignored
        } finally {
            db.close();
        }
    }

    /** Does the subclass's work while the database is acquired. */
    protected abstract void writeBatches();

    /** Returns the name of the database table this writer operates against. */
    protected abstract String getTableName();

    /** Provides callbacks for various batch operations. */
    public interface WriteCallback {
        void onRecordsWritten(List<FileEntity> records);
        void onIdsWritten(Set<FileEntity> ids);
        /** Called when all batches have been flushed. */
        void onFlushed();
    }

    /** Flush remaining batches and invoke an optional callback when finished. */
    protected void flushPending(final WriteCallback callback) {
        // Each list is written only if non-empty, and onFlushed runs before the database is
        // closed. With all three lists empty, only the open, the callback and the close happen.
        db.open();
        if (!pendingUpdates.isEmpty()) {
            db.updateRows(getTableName(), pendingUpdates);
            pendingUpdates.clear();
        }
        if (!pendingIds.isEmpty()) {
            db.deleteRows(getTableName(), pendingIds);
            pendingIds.clear();
        }
        if (!pendingRecords.isEmpty()) {
            pendingCount.addAndGet(pendingRecords.size());
            db.insertRows(getTableName(), pendingRecords);
            pendingRecords.clear();
            System.currentTimeMillis();
        }
        if (callback != null) callback.onFlushed();
        db.close();
    }

    protected final void enqueue(Runnable runnable) {
        executor.submit(runnable);
    }

    public void beginTransaction() {
        db.setTransactional(true);
    }

    public void queueUpdate(CacheRecord record) {
        if (record != null) this.enqueue(new UpdateRecordTask(record));
    }

    /**
     * Nothing is buffered here: the task calls updateValues itself when the TaskQueue runs it, so
     * values and whereClause are read at that moment.
     */
    public void queueUpdateValues(final String whereClause, final ContentValues values) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                db.updateValues(getTableName(), values, whereClause);
            }
        });
    }

    /**
     * Adds one record to pendingUpdates. On the 200th entry the whole list goes to updateRows and
     * is cleared, so the next task starts a fresh batch.
     */
    private class UpdateRecordTask implements Runnable {

        private CacheRecord record;

        public UpdateRecordTask(CacheRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            pendingUpdates.add(record);
            if (pendingUpdates.size() == THRESHOLD) {
                db.updateRows(getTableName(), pendingUpdates);
                pendingUpdates.clear();
            }
        }
    }

    private class InsertRecordTask implements Runnable {

        private CacheRecord record;

        public InsertRecordTask(CacheRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            pendingRecords.add(record);
            if (pendingRecords.size() == THRESHOLD) {
                // The full batch is counted before it is written, in the same order flushPending
                // uses for a partial batch.
                pendingCount.addAndGet(THRESHOLD);
                db.insertRows(getTableName(), pendingRecords);
                pendingRecords.clear();

            }
        }
    }

    private class RemoveIdTask implements Runnable {
        private Long itemId;

        public RemoveIdTask(Long itemId) {
            this.itemId = itemId;
        }

        @Override
        public void run() {
            pendingIds.add(itemId);
            if (pendingIds.size() == THRESHOLD) {
                db.deleteRows(getTableName(), pendingIds);
                pendingIds.clear();
            }
        }
    }
}
