package com.pelsarel.filecontrolmanager.module.audio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.pelsarel.filecontrolmanager.module.activity.FMAudioPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.AudioNotification;
import app.core.DrawableHelper;
import app.core.MusicItem;
import app.core.NotificationHelper;
import app.core.PlayList;
import app.core.PlaybackState;
import app.core.PlaylistOrder;
import app.core.RandomPlaylist;

/**
 * Plays the music queue on ExoPlayer, one song at a time in the order of the play mode, and keeps
 * the media notification (AudioNotification) while it plays. Screens reach it through
 * PlayerControls.ServiceControls, the notification through its broadcasts.
 */
public class FMAudioPlayerService extends Service {
    public static final String ACTION_PLAY = "com.fileplus.action.audio.control.play";
    public static final String ACTION_NEXT = "com.fileplus.action.audio.control.next";
    public static final String ACTION_PREVIOUS = "com.fileplus.action.audio.control.preview";
    public static final String ACTION_CLOSE = "com.fileplus.action.audio.control.close";
    private static final float[] SPEEDS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};

    private final IBinder binder = new LocalBinder();
    private ExoPlayer player;
    private AudioNotification notification;
    private FMAudioPlayerActivity.PlaybackListener listener;
    private final List<MusicItem> queue = new ArrayList<>();
    private PlaylistOrder order = new PlaylistOrder();
    private int repeatMode = PlaylistOrder.REPEAT_ALL;
    private boolean shuffle;
    private int currentIndex = -1;
    private int speedIndex = 2;
    /** Read by the notification's updater thread, which may not touch the player. */
    private volatile long lastPosition;
    private volatile boolean paused;
    private volatile boolean active;

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_PLAY.equals(action)) {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            } else if (ACTION_NEXT.equals(action)) {
                next();
            } else if (ACTION_PREVIOUS.equals(action)) {
                previous();
            } else if (ACTION_CLOSE.equals(action)) {
                stop();
            }
        }
    };

    public class LocalBinder extends Binder {
        public FMAudioPlayerService getService() {
            return FMAudioPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification's channel.
        NotificationHelper.getInstance(this);
        player = new ExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                lastPosition = player.getCurrentPosition();
                if (isPlaying) {
                    paused = false;
                    showNotification();
                    if (listener != null) listener.onPlaying(currentIndex);
                } else if (player.getPlaybackState() == Player.STATE_READY) {
                    paused = true;
                    showNotification();
                    if (listener != null) listener.onPaused(currentIndex);
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_BUFFERING) {
                    if (listener != null) listener.onBuffering(currentIndex);
                } else if (state == Player.STATE_ENDED) {
                    if (listener != null) listener.onCompleted(currentIndex);
                    int next = order.afterCompletion();
                    if (next >= 0) {
                        play(next);
                    } else {
                        paused = true;
                    }
                }
            }
        });
        notification = new AudioNotification(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_NEXT);
        filter.addAction(ACTION_PREVIOUS);
        filter.addAction(ACTION_CLOSE);
        ContextCompat.registerReceiver(this, controlReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(controlReceiver);
        release();
        super.onDestroy();
    }

    private void showNotification() {
        if (active) {
            notification.start();
        }
    }

    /** Plays the song at [index] of the queue from its start. */
    private void play(int index) {
        if (!isIndexValid(index)) {
            return;
        }
        currentIndex = index;
        order.setCurrentIndex(index);
        MusicItem item = queue.get(index);
        if (!item.isMetadataLoaded()) {
            item.loadMetadata();
        }
        active = true;
        paused = false;
        lastPosition = 0;
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(item.path))));
        player.prepare();
        player.play();
        if (listener != null) listener.onTrackChanged(index);
    }

    private void play() {
        if (player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_ENDED) {
            play(Math.max(currentIndex, 0));
        } else {
            player.play();
        }
    }

    private void resetOrder() {
        order = shuffle ? new RandomPlaylist() : new PlaylistOrder();
        order.setRepeatMode(repeatMode);
        order.setCount(queue.size());
        if (currentIndex >= 0) {
            order.setCurrentIndex(currentIndex);
        }
    }

    public void setPlaylist(PlaybackState state) {
        queue.clear();
        queue.addAll(state.playList.getItems());
        currentIndex = -1;
        resetOrder();
        play(state.index);
    }

    public PlaybackState getPlaylist() {
        return new PlaybackState(getPlaylistItems(), currentIndex);
    }

    public PlayList getPlaylistItems() {
        return new PlayList(queue);
    }

    public boolean enqueue(PlayList list) {
        queue.addAll(list.getItems());
        order.setCount(queue.size());
        order.setCurrentIndex(currentIndex);
        return list.size() > 0;
    }

    public void addPaths(List<String> paths) {
        List<MusicItem> items = new ArrayList<>();
        for (String path : paths) {
            items.add(new MusicItem(path));
        }
        enqueue(new PlayList(items));
    }

    /** A new queue; the current song keeps playing when the new queue holds it. */
    public void setQueue(List<MusicItem> items) {
        MusicItem current = getCurrentItem();
        queue.clear();
        queue.addAll(items);
        currentIndex = current == null ? -1 : getPlaylistItems().indexOf(current.path);
        resetOrder();
    }

    public void setPlayMode(int mode) {
        repeatMode = mode;
        order.setRepeatMode(mode);
        if (listener != null) listener.onStateChanged(mode);
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
        resetOrder();
        if (listener != null) listener.onStateChanged(repeatMode);
    }

    public void setPlaybackSpeed(int speed) {
        speedIndex = speed;
        player.setPlaybackParameters(new PlaybackParameters(SPEEDS[speed]));
    }

    public void setListener(FMAudioPlayerActivity.PlaybackListener listener) {
        this.listener = listener;
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void next() {
        play(order.next());
    }

    public void previous() {
        play(order.previous());
    }

    /** Stops playing, takes the notification away and ends the service. */
    public void stop() {
        player.stop();
        active = false;
        paused = false;
        notification.stopForegroundService();
        if (listener != null) listener.onStopped(currentIndex);
        stopSelf();
    }

    public void release() {
        if (player != null) {
            active = false;
            notification.stopForegroundService();
            player.release();
            if (listener != null) listener.onReleased();
        }
    }

    public void reset() {
        player.stop();
        player.clearMediaItems();
        queue.clear();
        currentIndex = -1;
        active = false;
        resetOrder();
    }

    public void seek(int position) {
        player.seekTo(position);
        lastPosition = position;
    }

    public void seekTo(int position) {
        // The media session calls in from its own thread.
        ContextCompat.getMainExecutor(this).execute(() -> seek(position));
    }

    public MusicItem getCurrentItem() {
        return isIndexValid(currentIndex) ? queue.get(currentIndex) : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getCurrentPath() {
        MusicItem item = getCurrentItem();
        return item == null ? null : item.path;
    }

    public String getTitle() {
        MusicItem item = getCurrentItem();
        return item == null ? null : item.title;
    }

    public String getArtist() {
        MusicItem item = getCurrentItem();
        return item == null ? null : item.getArtist(this);
    }

    /** The notification's second line. */
    public String getSubtitle() {
        return getArtist();
    }

    public String getAlbum() {
        MusicItem item = getCurrentItem();
        return item == null ? null : item.album;
    }

    public Bitmap getArtwork() {
        String path = getCurrentPath();
        if (path == null) {
            return null;
        }
        try {
            return DrawableHelper.loadBitmap(path, 512);
        } catch (Exception e) {
            return null;
        }
    }

    public long getDuration() {
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    public long getPosition() {
        lastPosition = player.getCurrentPosition();
        return lastPosition;
    }

    /** Off the main thread this is the position last read on it. */
    public int getCurrentPosition() {
        if (Looper.myLooper() == player.getApplicationLooper()) {
            lastPosition = player.getCurrentPosition();
        }
        return (int) lastPosition;
    }

    public boolean isPaused() {
        return paused;
    }

    /** A song is loaded and the service has not been stopped. */
    public boolean isActive() {
        return active;
    }

    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public int getBufferedProgress() {
        return player.getBufferedPercentage();
    }

    public int getShuffleIndex() {
        return order.getCurrent();
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    public boolean isShuffleOn() {
        return shuffle;
    }

    public boolean isRepeatOn() {
        return repeatMode != PlaylistOrder.REPEAT_OFF;
    }

    public int getPlayMode() {
        return repeatMode;
    }

    public boolean isMuted() {
        return player.getVolume() == 0f;
    }

    public boolean isPrepared() {
        int state = player.getPlaybackState();
        return active && (state == Player.STATE_READY || state == Player.STATE_BUFFERING);
    }

    public boolean isIndexValid(int index) {
        return index >= 0 && index < queue.size();
    }

    /** Removes a song; removing the current one plays the song that takes its place. */
    public boolean removeAt(int position) {
        if (!isIndexValid(position)) {
            return false;
        }
        queue.remove(position);
        if (position < currentIndex) {
            currentIndex--;
            resetOrder();
        } else if (position == currentIndex) {
            currentIndex = -1;
            resetOrder();
            if (queue.isEmpty()) {
                player.stop();
                active = false;
                notification.stopForegroundService();
            } else {
                play(position % queue.size());
            }
        } else {
            resetOrder();
        }
        return true;
    }

    /** The player, for the screens that show its state. */
    public ExoPlayer getPlayer() {
        return player;
    }
}
