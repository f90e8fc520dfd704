package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.pelsarel.filecontrolmanager.module.activity.FMAudioPlayerActivity;
import com.pelsarel.filecontrolmanager.module.audio.FMAudioPlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * The music page's link to the audio service: it binds to it, hands the shown queue to it, plays,
 * pauses and jumps, and passes the service's events on to the page.
 */
public class MusicPlayerController {

    /**
     * The page's view of the service's events.
     */
    public interface PlayerListener extends FMAudioPlayerActivity.PlaybackListener {
    }

    public interface OnConnectedListener {
        void onConnected(PlayerControls controls);
    }

    private final List<PlayerListener> listeners = new ArrayList<>();
    private Context context;
    private OnConnectedListener connectedListener;
    private Runnable queueListener;
    private PlayerControls.ServiceControls controls;
    private PlayList queue;
    private boolean bound;

    /** Hands every service event to the page's listeners. */
    private final FMAudioPlayerActivity.PlaybackListener dispatcher = new FMAudioPlayerActivity.PlaybackListener() {
        @Override
        public void onPlaying(int id) {
            for (PlayerListener l : new ArrayList<>(listeners)) l.onPlaying(id);
        }

        @Override
        public void onPaused(int id) {
            for (PlayerListener l : new ArrayList<>(listeners)) l.onPaused(id);
        }

        @Override
        public void onStopped(int id) {
            for (PlayerListener l : new ArrayList<>(listeners)) l.onStopped(id);
        }

        @Override
        public void onCompleted(int id) {
            for (PlayerListener l : new ArrayList<>(listeners)) l.onCompleted(id);
        }

        @Override
        public void onTrackChanged(int id) {
            for (PlayerListener l : new ArrayList<>(listeners)) l.onTrackChanged(id);
        }

        @Override
        public void onBuffering(int id) {
            for (PlayerListener l : new ArrayList<>(listeners)) l.onBuffering(id);
        }

        @Override
        public void onStateChanged(int mode) {
            for (PlayerListener l : new ArrayList<>(listeners)) l.onStateChanged(mode);
        }

        @Override
        public void onItemRemoved(int position, boolean isCurrentItem) {
            for (PlayerListener l : new ArrayList<>(listeners)) l.onItemRemoved(position, isCurrentItem);
        }

        @Override
        public void onReleased() {
            for (PlayerListener l : new ArrayList<>(listeners)) l.onReleased();
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            controls = new PlayerControls.ServiceControls(((FMAudioPlayerService.LocalBinder) binder).getService());
            controls.setListener(dispatcher);
            refreshState();
            connectedListener.onConnected(controls);
            queueListener.run();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            controls = null;
        }
    };

    /**
     * [connected] gets the controls once the service is bound, [queueChanged] runs when the queue
     * is read again.
     */
    public void init(Context context, OnConnectedListener connected, Runnable queueChanged) {
        this.context = context;
        this.connectedListener = connected;
        this.queueListener = queueChanged;
    }

    public PlayerControls getControls() {
        return controls;
    }

    public PlayList getQueue() {
        return queue;
    }

    /** The queue shown on the page becomes the service's. */
    public void updateQueue(PlayList list) {
        queue = list;
        if (controls != null) {
            controls.setQueue(list.getItems());
        }
    }

    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void connect() {
        if (!bound) {
            bound = context.bindService(new Intent(context, FMAudioPlayerService.class), connection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    public void disconnect() {
        if (bound) {
            if (controls != null) {
                controls.setListener(null);
            }
            context.unbindService(connection);
            bound = false;
            controls = null;
        }
    }

    /** Back on the page: the events come here again (the player screen may have taken them). */
    public void reconnect() {
        if (controls != null) {
            controls.setListener(dispatcher);
            refreshState();
        } else {
            connect();
        }
    }

    /** Reads the queue the service plays. */
    public void refreshState() {
        if (controls != null && controls.getPlaylistItems().size() > 0) {
            queue = controls.getPlaylistItems();
        }
    }

    /** A song is loaded. */
    public boolean isActive() {
        return controls != null && controls.isPrepared();
    }

    public boolean isPaused() {
        return isActive() && !controls.isPlaying();
    }

    public boolean isPlaybackActive() {
        return controls != null && controls.isPlaying();
    }

    public void pausePlayback() {
        if (controls != null) {
            final PlayerControls.ServiceControls c = controls;
            ContextCompat.getMainExecutor(context).execute(() -> c.pause());
        }
    }

    /** The same toggle that the notification's play button sends. */
    public void resumePlayback() {
        context.sendBroadcast(new Intent(FMAudioPlayerService.ACTION_PLAY).setPackage(context.getPackageName()));
    }

    /** Plays the queue from the song it is on, or from the first. */
    public void startPlayback() {
        seekTo(controls == null ? 0 : Math.max(controls.getCurrentIndex(), 0));
    }

    /** Plays the song at [position] of the queue. The page calls this off the main thread. */
    public void seekTo(final int position) {
        ContextCompat.getMainExecutor(context).execute(() -> play(position, true));
    }

    /** Loads the song at [position] of the queue, paused. */
    public void loadTrack(final int position) {
        ContextCompat.getMainExecutor(context).execute(() -> play(position, false));
    }

    private void play(int position, boolean start) {
        if (controls == null || queue == null) {
            return;
        }
        // Started as well as bound, so that it plays on when the page goes.
        context.startService(new Intent(context, FMAudioPlayerService.class));
        controls.setPlaylist(new PlaybackState(queue, position));
        if (!start) {
            controls.pause();
        }
    }
}
