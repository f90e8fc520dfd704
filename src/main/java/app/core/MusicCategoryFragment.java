/*
 * Shows music folders in a grid and drives a bottom mini player and play list through a
 * MusicPlayerController. The column count depends on the path, the column mode, the orientation
 * and the screen ratio. The controller is created in onCreateViews, then connected in onStart,
 * reconnected in onResume and disconnected in onPause. Its listener callbacks hop to the UI thread
 * to refresh the player views. A Handler repeats a progress update every 500 ms and receives play
 * list messages that toggle playback, debounce seeks by 100 ms or load a track, running seeks and
 * loads on new threads. Folder rows are bound by CategoryAdapter, and other rows fall through to a
 * ViewDataSource.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;
import com.pelsarel.filecontrolmanager.ui.view.FMMusicPlayerLayout;
import com.pelsarel.filecontrolmanager.ui.view.MusicPlayListView;

import java.util.List;

public class MusicCategoryFragment extends CategoryFragment implements FMMusicPlayerLayout.OnPlayerViewListener {
    /**
     * Cleared in onLoaded once a result for the current request path arrives.
     */
    protected boolean loadPending = false;
    /**
     * Column base used for portrait phones and for column mode 0. smallSpanBase is the base for
     * mode 1, and mode 2 uses one and a half times it.
     */
    private final int largeSpanBase = 2;
    private final int smallSpanBase = 4;
    @SuppressLint("HandlerLeak")
    private Handler updateHandler;
    private FMMusicPlayerLayout playerLayout;
    private MusicPlayerController playerController;
    private MusicPlayListView playListView;
    /**
     * Both counts start at largeSpanBase and are recomputed by computeSpanCounts on each
     * getSpanCount call in column modes 0 to 2.
     */
    private int largeSpanCount = largeSpanBase;
    private int smallSpanCount = largeSpanBase;
    /**
     * Callbacks route view changes through runOnUiThread, so they may be delivered on any thread.
     * Playing starts the 500 ms progress loop, and stop or release cancels it.
     */
    private MusicPlayerController.PlayerListener playerListener = new MusicPlayerController.PlayerListener() {

        @Override
        public void onPlaying(int id) {
            postUpdatePlayerViews();
            scheduleProgressUpdate();
        }

        @Override
        public void onPaused(int id) {
            if (activity instanceof Activity) {
                activity.runOnUiThread(() -> showPausedState());
            }
        }

        @Override
        public void onStopped(int id) {
            if (activity instanceof Activity) {
                activity.runOnUiThread(() -> showStoppedState());
            }
            // Stops the repeating progress tick so the bar no longer moves after playback stops.
            cancelProgressUpdates();
        }

        @Override
        public void onCompleted(int id) {
            if (activity instanceof Activity) {
                // On completion the bar is set to 100 of 100, so it shows full even if the last
                // tick saw an earlier position.
                activity.runOnUiThread(() -> showFullProgress());
            }
        }

        @Override
        public void onTrackChanged(int id) {
            postUpdatePlayerViews();
        }

        @Override
        public void onBuffering(int id) {

        }

        @Override
        public void onStateChanged(int mode) {
            postUpdatePlayerViews();
        }

        @Override
        public void onItemRemoved(final int position, final boolean isCurrentItem) {
            // Keeps the controls' list in step with the removal. Nothing happens when no controls
            // are connected.
            if (playerController.getControls() != null) {
                playerController.getControls().removeAt(position);
                if (isCurrentItem) {
                    playerController.getControls().isPrepared();
                }
            }
        }

        @Override
        public void onReleased() {
            cancelProgressUpdates();
        }

        private void showFullProgress() {
            playerLayout.setProgress(100, 100);
        }

        private void showPausedState() {
            playerLayout.setPlaying(false);
        }

        private void showStoppedState() {
            playerLayout.setPlaying(false);
        }
    };
    /**
     * Redraws the progress bar and then reposts itself, giving one tick every 500 ms until
     * cancelProgressUpdates removes it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (playerController.getControls() != null) {
                if (playerController.getControls().isPrepared()) {
                    long shownDuration = playerController.getControls().getDuration();
                    // A zero or negative duration is passed through unchanged with position 0, so
                    // the bar shows no progress.
                    if (shownDuration <= 0) {
                        playerLayout.setProgress(0, shownDuration);
                    } else {
                        long position = playerController.getControls().getPosition();
                        // Clamps the position to the duration. For example, position 5200 with
                        // duration 5000 shows 5000 of 5000.
                        if (position > shownDuration) {
                            position = shownDuration;
                        }
                        playerLayout.setProgress(position, shownDuration);
                    }
                } else {
                    // Controls exist but are not prepared, so the bar shows 0 of 1000 and the
                    // paused state.
                    playerLayout.setProgress(0, 1000);
                    playerLayout.setPlaying(false);
                }
            } else {
                // With no controls connected, the player view is reset.
                playerLayout.resetPlayer();
            }
            // Reposting at the end keeps the loop alive in every branch, including the reset one.
            scheduleProgressUpdate();
        }
    };

    public MusicCategoryFragment(Activity context, FileProvider provider, FileListListener listListener) {
        super(context, provider, listListener);
        adapter.setItemFactory(new CategoryAdapter());
        recyclerView.setAdapter(adapter);
        refreshSpanCount();
        recyclerView.addItemDecoration(new VideoFolderBrowser.GridSpacingDecoration(this));
        // The empty view appears only when the adapter is empty and data has loaded, so an empty
        // adapter before the first load leaves it hidden.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getItemCount() == 0 && dataLoaded) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        });
    }

    private void cancelProgressUpdates() {
        updateHandler.removeCallbacks(progressUpdater);
    }

    /**
     * Recomputes both span counts. For the music root or a large-span path, largeBase is 2, 4 or 6
     * for column mode 0, 1 or any other. In landscape or on a tablet, both bases are scaled by the
     * long-to-short screen ratio and truncated. For example, mode 2 on a 1920 by 1080 landscape
     * screen gives a ratio of 1.777, so small is (int)3.55 = 3 and large is (int)10.66 = 10. A
     * portrait phone gets 2 and 6. Any other path only resets smallSpanCount to 2 and leaves
     * largeSpanCount as it was.
     */
    private void computeSpanCounts() {
        if (PathUtils4.isMusicRoot(getPath())
            || PathUtils4.isLargeSpanPath(getPath())) {
            int[] screenSize = DeviceUtils.getScreenSize(activity);
            int shortest = Math.min(screenSize[0], screenSize[1]);
            int longest = Math.max(screenSize[0], screenSize[1]);
            boolean isTablet = DeviceUtils.isTablet(activity);
            int orientation = activity.getResources().getConfiguration().orientation;
            boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
            int largeBase;
            if (columnMode == 0) {
                largeBase = largeSpanBase;
            } else if (columnMode == 1) {
                largeBase = smallSpanBase;
            } else {
                largeBase = smallSpanBase * 3 / 2;
            }
            final int largeCount;
            final int smallCount;
            if (isLandscape || isTablet) {
                double ratio = longest * 1.0 / shortest;
                smallCount = (int) (largeSpanBase * ratio);
                largeCount = (int) (largeBase * ratio);
            } else {
                smallCount = largeSpanBase;
                largeCount = largeBase;
            }
            largeSpanCount = largeCount;
            smallSpanCount = smallCount;
        } else {
            smallSpanCount = largeSpanBase;
        }
    }

    @Override
    public void onPlayerViewClick() {
        togglePlayback();
    }

    private void showPlayList() {
        playListView.setVisible(true);
    }

    /** Connected to the player: the mini player shows the song it is on. */
    private void onTrackSelected(PlayerControls controls) {
        playListView.setTrack(controls);
        playerLayout.setPlayListVisible(true);
        updatePlayerViews();
    }

    /**
     * Passed to the controller in init as its refresh callback. It marks the list as loading
     * before asking it to refresh.
     */
    private void refreshPlayList() {
        playListView.setLoading(true);
        playListView.refresh();
    }

    /**
     * Called from CategoryAdapter.onItemClick in selection mode with the toggled state. It sets
     * the checkbox and then passes the position to select.
     */
    protected void bindCheckedState(SelectableGridView.ItemHolder viewHolder, int position, boolean checked) {
        viewHolder.checkBox.setChecked(checked);
        select(position);
    }

    @Override
    public void onPause() {
        // Disconnects from the player and releases the play list while paused. onResume
        // reconnects.
        super.onPause();
        if (playerController != null) {
            playerController.disconnect();
        }
        if (playListView != null) {
            playListView.release();
        }
    }

    /**
     * Three-way toggle: playing (active and not paused) pauses, paused resumes, and anything else
     * starts playback. Nothing happens without a controller or a queue, for example before
     * onCreateViews.
     */
    public void togglePlayback() {
        if (playerController == null) {
            return;
        }
        if (playerController.getQueue() == null) {
            return;
        }
        if (playerController.isActive() && !playerController.isPaused()) {
            playerController.pausePlayback();
        } else if (playerController.isPaused()) {
            playerController.resumePlayback();
        } else {
            playerController.startPlayback();
        }
    }

    @Override
    public void onResume() {
        // Reconnects the controller created in onCreateViews and restarts the 500 ms progress
        // loop.
        super.onResume();
        if (playerController != null) {
            playerController.reconnect();
            scheduleProgressUpdate();
        }
    }

    private void scheduleProgressUpdate() {
        postProgressUpdate(500);
    }

    /**
     * Removing pending callbacks first keeps a single progressUpdater in the queue. Repeated calls
     * from onPlaying, onStart and onResume therefore don't stack into several loops.
     */
    private void postProgressUpdate(int delay) {
        updateHandler.removeCallbacks(progressUpdater);
        updateHandler.postDelayed(progressUpdater, delay);
    }

    /**
     * Debounces seeks: any pending message 2 is dropped and the new one runs 100 ms later, so
     * rapid calls only seek to the last position. Message 2 is handled by the Handler built in
     * onCreateViews, which seeks on a new thread.
     */
    private void sendSeekMessage(int position) {
        final Message message = updateHandler.obtainMessage(2);
        message.arg1 = position;
        updateHandler.removeMessages(2);
        updateHandler.sendMessageDelayed(message, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (playerController != null) {
            playerController.addListener(playerListener);
            playerController.connect();
            scheduleProgressUpdate();
        }
    }

    private void postUpdatePlayerViews() {
        activity.runOnUiThread(() -> updatePlayerViews());
    }

    /**
     * Name is filled from getTitle and author from getArtist; empty values fall back to the file's
     * display name and an empty string.
     */
    @UiThread
    private void updatePlayerViews() {
        // Returns early before the views exist. With no controls connected, the player is reset
        // instead.
        if (activity == null) {
            return;
        }
        if (playerLayout == null) {
            return;
        }
        if (playerController == null || playerController.getControls() == null) {
            playerLayout.resetPlayer();
            return;
        }

        playerLayout.setPlaying(playerController.getControls().isPlaying());

        String name;
        String author;
        String musicPath;

        // The artist is read only once the item's metadata is loaded. Otherwise it stays null and
        // shows as empty until the background load below triggers another pass.
        final MusicItem item = playerController.getControls().getCurrentItem();
        name = playerController.getControls().getTitle();
        author = null;
        musicPath = "";
        if (item != null) {
            musicPath = item.path;
            if (item.isMetadataLoaded()) {
                author = playerController.getControls().getArtist();
            } else {
                // Load the metadata off the UI thread, then refresh if the item is still current
                final Thread[] loaderThread = new Thread[1];
                loaderThread[0] = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            item.loadMetadata();
                            // The current item may have changed while loading. Refreshing only
                            // when it is still current stops a slow load from overwriting a newer
                            // track's views.
                            if (playerController.getControls() == null
                                || item != playerController.getControls().getCurrentItem()) {
                                return;
                            }
                            if (item.isMetadataLoaded()) {
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This second pass finds isMetadataLoaded true, so it
                                            // starts no further thread.
                                            updatePlayerViews();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                loaderThread[0].start();
            }
        } else {
            playerLayout.resetPlayer();
        }
        name = TextUtils.isEmpty(name) ? PathUtils4.getFileName(musicPath) : name;
        author = TextUtils.isEmpty(author) ? "" : author;
        playerLayout.setName(name);
        playerLayout.setAuthor(author);
        playerLayout.setMusicPath(musicPath);
        // The play list is refreshed on every pass, so it follows the current track.
        playListView.refresh();
    }

    @Override
    protected boolean isSupportedFile(String path) {
        // Excluded paths and small-span paths are rejected, and every other path is accepted.
        if (PathUtils4.isExcludedPath(path)) {
            return false;
        }
        if (PathUtils4.isSmallSpanPath(path)) {
            return false;
        }
        return true;
    }

    @Override
    public int getSpanCount() {
        // In column modes 0 to 2, spans are recomputed on each call so rotation or mode changes
        // take effect. Small-span paths are checked before large-span ones. Any other mode or path
        // uses the base class count.
        if (columnMode == 0
            || columnMode == 1
            || columnMode == 2) {
            computeSpanCounts();
            if (PathUtils4.isSmallSpanPath(getPath())) {
                return smallSpanCount;
            }
            if (PathUtils4.isLargeSpanPath(getPath())) {
                return largeSpanCount;
            }
        }
        return super.getSpanCount();
    }

    @Override
    protected void onLoaded(LoadResult result, final List<FileItem> files) {
        // A result for a path other than the current request leaves the item list alone. Loading
        // is still reported finished and the content shown in either case.
        if (result.path.equals(getRequestPath())) {
            loadPending = false;
            stopLoading();
            appendItems(files);
            setItems(loadedItems);
            ((HostActivity)activity).runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (files.isEmpty()) {
                        hideProgressView();
                    }
                    View footer = findView(R.id.grid_footer);
                    if (footer != null) {
                        footer.setVisibility(View.GONE);
                    }
                }
            });
            // Caches the accumulated items under the current path.
            ThumbnailCache.getInstance().store(currentPath, loadedItems);
        }

        notifyLoadFinished();
        updateViews();
        showContent();
    }

    @Override
    public FileItem goToParent() {
        // With a parent path, a request for it is pushed and returned. At a root (null parent),
        // the back stack is popped if it has entries; otherwise the current folder is returned
        // unchanged.
        String parentPath = PathUtils4.getParentPath(folderItem.getPath());
        if (parentPath == null) {
            if (!backStack.isEmpty()) {
                return popParent();
            } else {
                return folderItem;
            }
        }
        FileRequest parent = new FileRequest(parentPath);
        pushFolder(parent);
        return parent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jk;
    }

    @Override
    public void reload(boolean refreshRecursive) {
        // Emptied first, so onLoaded, which passes loadedItems to setItems, starts from only the
        // reloaded files.
        loadedItems.clear();
        if (refreshRecursive) {
            refreshing = true;
        }
        super.reload(refreshRecursive);
    }

    @Override
    public void updatePlayerState() {
        // Asks the controller to refresh, then sets the play button from the controls, or to
        // paused when none are connected.
        if (playerController != null) {
            playerController.refreshState();
            final PlayerControls controls = playerController.getControls();
            if (controls != null) {
                playerLayout.setPlaying(controls.isPlaying());
            } else {
                playerLayout.setPlaying(false);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreateViews() {
        super.onCreateViews();
        // The Handler is created before the play list view receives it. The controller comes last,
        // after playerLayout and playListView exist, because its callbacks update both.
        updateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive after the view detaches are dropped.
                if (!isAttachedToWindow()) {
                    return;
                }
                final int position = msg.arg1;
                final int state = msg.arg2;
                switch (msg.what) {
                // An arg2 of 1 toggles play and pause, or starts playback when inactive. Any other
                // value first points the controller at the list view's play list if it differs,
                // then schedules a debounced seek to arg1.
                case 1200003:
                    if (state == 1) {
                        if (playerController.isActive()) {
                            if (!playerController.isPaused()) {
                                playerController.pausePlayback();
                            } else {
                                playerController.resumePlayback();
                            }
                        } else {
                            togglePlayback();
                        }
                    } else {
                        // Compared by reference, so updateQueue runs only when the list view holds
                        // a different list object.
                        if (playerController.getQueue() != playListView.getPlayList()) {
                            playerController.updateQueue(playListView.getPlayList());
                        }
                        sendSeekMessage(position);
                    }
                    break;
                // Seeks to arg1 off the UI thread on a new thread.
                case 2:
                    if (playerController != null) {
                        new Thread() {
                            @Override
                            public void run() {
                                playerController.seekTo(position);
                            }
                        }.start();
                    }
                    break;
                case 8:
                    // A true Boolean in obj seeks to arg1 at once, replacing any pending debounced
                    // seek. A false one loads the track at arg1 on a new thread, and only while
                    // playback is not active.
                    if (((Boolean) msg.obj)) {
                        Message m = obtainMessage(2);
                        m.arg1 = msg.arg1;
                        removeMessages(2);
                        sendMessage(m);
                    } else if (playerController.isPlaybackActive() == false) {
                        new Thread() {
                            @Override
                            public void run() {
                                playerController.loadTrack(position);
                            }
                        }.start();
                    }
                    break;
                }
            }
        };

        playerLayout = (FMMusicPlayerLayout) findView(R.id.bottom_player_view);
        playerLayout.setOnPlayerViewListener(this);
        playerLayout.setOnShowPlayListViewListener(() -> showPlayList());

        playListView = (MusicPlayListView) findView(R.id.music_play_list_view);
        // Gives the list view this Handler, whose cases above handle its play list messages.
        playListView.setHandler(updateHandler);

        if (getContentView() != null) {
            // The bottom padding, with clipping to padding turned off, lets the list scroll its
            // last row clear of the player, which the negative top margin below pulls up 12dp over
            // the content.
            getContentView().setPadding(0, 0, 0, DeviceUtils.dpToPx(12.0F));
            ((ViewGroup) getContentView()).setClipToPadding(false);
        }

        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
        layoutParams.topMargin = -DeviceUtils.dpToPx(12.0F);

        // The controller is built here, so the lifecycle methods above skip it while it is still
        // null. init receives the track-selected and play-list-refresh callbacks.
        playerController = new MusicPlayerController();
        playerController.init(context.getApplicationContext(), controls -> onTrackSelected(controls),
            () -> refreshPlayList());
    }

    /**
     * Renders folders itself as view type 10 with a CategoryViewHolder. Any non-folder or missing
     * item is delegated to ViewDataSource for its type, view and binding.
     */
    protected class CategoryAdapter implements SelectableGridView.ItemFactory {
        private final ViewDataSource delegate = new ViewDataSource();

        private void onItemClick(final CategoryViewHolder holder, final int position, final View v) {
            // In selection mode a tap toggles the checkbox instead of opening the item. Outside
            // it, the click goes to the listener only for items with a path.
            if (selectionMode) {
                boolean checked = !holder.checkBox.isChecked();
                bindCheckedState(holder, position, checked);
                return;
            }
            FileItem item = getItem(position);
            if (item != null && item.getPath() != null) {
                OnItemClickListener listener = getItemClickListener();
                if (listener != null) {
                    listener.onItemClick(recyclerView, holder.itemView, position);
                }
            }
        }

        @Override
        public void bind(SelectableGridView.ItemHolder viewHolder, final int position) {
            FileItem item = getItem(position);
            if (item == null) {
                return;
            }
            if (!item.getFileKind().isDirectory()) {
                delegate.bind(viewHolder, position);
                // Delegated file rows get the cd color on their label in column modes 0 to 2.
                if (columnMode == 0
                    || columnMode == 1
                    || columnMode == 2) {
                    viewHolder.label.setTextColor(activity.getResources().getColor(R.color.cd));
                }

                return;
            }

            final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            holder.label.setVisibility(View.VISIBLE);

            // The label combines the folder name with its item_count extra.
            Object countValue = item.getExtra("item_count");
            String displayParam = VideoFolderBrowser.buildCountLabel(item.getName(), countValue, activity);
            holder.label.setText(displayParam);

            CheckBox checkBox = holder.checkBox;

            if (isSelectionMode()) {
                checkBox.setVisibility(View.VISIBLE);
                if (isSelected(position)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.INVISIBLE);
            }

            // The tag and the thumb-category extra are set before ImageLoader.load, which receives
            // the item. The image is keyed by the folder's bucket id, with ic_outer_audio also
            // passed.
            holder.icon.setTag(item);
            item.putExtra("thumb-category", 2);
            ImageLoader.load("gallery://music/buckets/" + item.getBucketId(),
                holder.icon, item, R.drawable.ic_outer_audio, PathSplitter.toDirectoryKey(item.getBucketId()));
            // The listener is rebound on each bind, so the captured position matches the current
            // row.
            holder.itemView.setOnClickListener(v -> onItemClick(holder, position, v));
        }

        @Override
        public View createItemView(View convertView, int viewType) {
            View view = null;
            // Maps view types 10, 0, 2, 1 and 11 to their layouts. Any other type gets its view
            // from the delegate.
            if (viewType == 10) {
                view = inflater.inflate(R.layout.dj, null, false);
            } else if (viewType == 0) {
                view = inflater.inflate(R.layout.du, null, false);
            } else if (viewType == 2) {
                view = inflater.inflate(R.layout.dw, null, false);
            } else if (viewType == 1) {
                view = inflater.inflate(R.layout.dv, null, false);
            } else if (viewType == 11) {
                view = inflater.inflate(R.layout.ep, null, false);
            }
            if (view != null) {
                return view;
            }
            return delegate.createItemView(convertView, viewType);
        }

        @Override
        public SelectableGridView.ItemHolder createViewHolder(View view, int viewType) {
            // Only type 10 gets a CategoryViewHolder. bind casts to it solely for folders, which
            // getItemViewType always maps to 10.
            if (viewType == 10) {
                CategoryViewHolder holder = new CategoryViewHolder(view);
                holder.label = (TextView) view.findViewById(R.id.message);
                holder.icon = (ImageView) view.findViewById(R.id.view);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                // The checkbox takes no clicks, so taps reach the row's click listener, which
                // toggles the checkbox in selection mode.
                holder.checkBox.setClickable(false);
                holder.checkBox.setChecked(false);
                holder.root = view;

                ImageView videoIconView = (ImageView) view.findViewById(R.id.iv_video_icon);
                videoIconView.setVisibility(View.VISIBLE);
                videoIconView.setImageResource(R.drawable.ic_music_folder_small);
                return holder;
            }
            return delegate.createViewHolder(view, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            FileItem item = getItem(position);
            if (item == null || !item.getFileKind().isDirectory()) {
                return delegate.getItemViewType(position);
            }
            return 10;
        }
    }

    public static class CategoryViewHolder extends SelectableGridView.ItemHolder {
        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Accepts an item exactly when DefaultExtensions.isMusicFolder does. The item may be null.
     */
    public static class CategoryFilter implements FileFilter2 {
        @Override
        public boolean accept(@Nullable FileItem fileItem) {
            return DefaultExtensions.isMusicFolder(fileItem);
        }
    }
}
