/*
 * Loads the cards for one path at a time and shows them in two lists: filterView gets only the
 * action and analysis cards, recyclerView the full card list. loadPath cancels any earlier loader
 * and starts a CardLoader whose callbacks drop results for any path other than currentPath. Loader
 * callbacks post numbered messages to a main-looper handler, which marks, replaces or updates
 * single cards. Once loading finishes, the handler rebuilds the full list after 500 ms. stop sets
 * stopped, which makes the handler drop most later messages.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

public class FileListPresenter {
    /**
     * Static, so every presenter shares it. Loader callbacks compare against it to drop results
     * from a replaced load, and stop empties it.
     */
    public static String currentPath;
    /**
     * Static: true until the first finished load of a non-special path in any instance.
     */
    private static boolean initialLoad = true;
    private Context context;
    private RecyclerView filterView;
    private AnalysisAdapter filteredAdapter;
    private CardListAdapter listAdapter;
    private CardLoader loader = null;
    private RecyclerView recyclerView;
    private boolean showHidden;
    private LoadListener listener = null;
    private FileComparator sortOptions = null;
    private boolean loading = false;
    private boolean stopped = false;
    private boolean refreshPending = false;
    private boolean paused = false;
    private long lastLoadTime;
    private long lastUpdateTime;
    private long startTime = 0L;
    /**
     * Bound to the main looper, so every adapter change below runs on the UI thread, whichever
     * thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        private void runDelayedCheck() {
            // Checked again when the delay ends, so a stop within the 500 ms cancels both the
            // listener call and the rebuild.
            if (FileListPresenter.this.stopped)
                return;

            if (FileListPresenter.this.listener != null)
                FileListPresenter.this.listener.onLoadFinished();

            rebuildListAdapter();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // The list adapter is rebuilt on the main thread, with or without a listener.
                    postDelayed(() -> runDelayedCheck(), 500);
                    return;
                case 3:
                    // Dropped when there is no card, no list adapter yet, or the presenter is
                    // stopped.
                    if (listAdapter != null && msg.obj != null && !stopped) {
                        CardData obj = (CardData) msg.obj;
                        listAdapter.replaceItem(obj);
                        return;
                    }
                    return;
                case 4:
                    // Not guarded by stopped; it relies on filteredAdapter, which loadPath creates
                    // right after starting the loader.
                    filteredAdapter.markChecked((CardData) msg.obj);
                    return;
                case 5:
                    if (listAdapter != null && msg.obj != null && !stopped) {
                        CardData obj = (CardData) msg.obj;
                        listAdapter.updateItem(obj);
                        return;
                    }
                    return;
                // Code 6 and unknown codes are ignored.
                case 6:
                default:
                    return;
                case 7:
                    // Code 7 is re-sent as code 2, so it reaches the same delayed rebuild.
                    sendRefreshMessage();
                    return;
            }
        }
    };

    public FileListPresenter(Context context2, RecyclerView recyclerView2, RecyclerView listView, boolean showHidden2) {
        context = context2;
        filterView = recyclerView2;
        recyclerView = listView;
        showHidden = showHidden2;
    }

    public FileListPresenter(Context context2, RecyclerView recyclerView2, RecyclerView listView, boolean showHidden2, LoadListener listener2, FileComparator sortOptions2) {
        this(context2, recyclerView2, listView, showHidden2);
        listener = listener2;
        sortOptions = sortOptions2;
    }

    private void sendRefreshMessage() {
        Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * Keeps only ActionItem and AnalysisItem cards, in their original order; an empty list gives
     * an empty result.
     */
    private List<CardData> filterFiles(List<CardData> fileList) {
        List<CardData> dataList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            if ((fileList.get(i) instanceof ActionItem) || (fileList.get(i) instanceof AnalysisItem)) {
                dataList.add(fileList.get(i));
            }
        }
        return dataList;
    }

    private void showFilteredList() {
        // Takes whatever items the loader holds at this moment; cards loaded later reach the new
        // adapter through code 4.
        List<CardData> fileList = loader.getItems();
        filteredAdapter = new AnalysisAdapter(filterFiles(fileList));
        filterView.setAdapter(filteredAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void rebuildListAdapter() {
        // A new adapter is built on each rebuild, using currentPath and sortOptions as they are at
        // that moment.
        listAdapter = new CardListAdapter(context, showHidden, currentPath, sortOptions);
        List<CardData> items = loader.getItems();
        listAdapter.setItems(items);
        recyclerView.setAdapter(listAdapter);
        // Every position except items.size() gets bottom spacing, and position 0 also gets top
        // spacing. items is the list captured in this rebuild.
        // The previous rebuild's decoration goes first, so the spacing does not stack up.
        while (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);

                if (pos != items.size())
                    rect.bottom = DeviceUtils.getDimensionPx(context, R.dimen.fp);

                if (pos == 0)
                    rect.top = DeviceUtils.getDimensionPx(context, R.dimen.fp);
            }
        });
        listAdapter.notifyDataSetChanged();
    }

    private static void stopLoadingTask() {
        TaskManager.getInstance().cancelAll();
    }

    private void sendItemMessage(CardData item) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = item;
        handler.sendMessage(msg);
    }

    private void scheduleTimer() {
        // After one second the loader is refreshed; if stop has nulled the loader by then, nothing
        // happens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loader == null)
                    return;

                // lastLoadTime is recorded only while the first load of a non-special path is
                // still pending, and onLoadFinished measures from it.
                if (initialLoad && !PathUtils4.isSpecialPath(FileListPresenter.currentPath)) {
                    lastLoadTime = System.currentTimeMillis();
                }
                lastUpdateTime = System.currentTimeMillis();
                loader.refresh();
            }
        }, 1000);
    }

    public void loadPath(String path) {
        // currentPath changes before the old loader is cancelled and the new one starts, so late
        // callbacks from the old loader fail the path check.
        stopped = false;
        loading = false;
        currentPath = path;

        if (listener != null) {
            listener.onPathChanged(path);
        }

        if (loader != null) {
            loader.cancel();
        }

        loader = new CardLoader(currentPath, new CardLoader.Callback() {
            @Override
            public void onLoadFinished(String path) {
                if (!path.equals(currentPath))
                    return;

                if (initialLoad && !PathUtils4.isSpecialPath(currentPath)) {
                    long time = System.currentTimeMillis() - lastLoadTime;
                    initialLoad = false;
                }

                Message msg = Message.obtain();
                // Either code ends in the delayed rebuild of code 2; code 7 passes through
                // sendRefreshMessage first.
                msg.what = refreshPending ? 2 : 7;
                handler.sendMessage(msg);
            }

            @Override
            public void onItemLoaded(String path, int counter, CardData item) {
                if (!path.equals(currentPath))
                    return;

                sendItemMessage(item);
            }
        });
        loader.start();
        showFilteredList();
        scheduleTimer();
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }

        // On the main thread, cancelAll is handed to a background task so it does not run on the
        // UI thread; on other threads it runs directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            stopLoadingTask();
        } else {
            BackgroundTask.execute(() -> stopLoadingTask());
        }

        currentPath = "";
        // Makes the handler drop later rebuilds, replacements and updates.
        stopped = true;
    }

    public void destroy() {
        stop();
    }

    /**
     * Reloads one card off the main thread and posts it as code 3. data must be non-null whenever
     * reloadItem returns a card, because the card's extras are taken from it. A null card still
     * posts a message, which the handler drops.
     */
    public void handleResult(final String path, final int requestCode, final Intent data) {
        if (context == null)
            return;

        new Thread() {
            @Override
            public void run() {
                if (loader != null) {
                    CardData item = loader.reloadItem(path, requestCode);
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = item;
                    if (item != null) item.setExtras(data.getExtras());
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
}
