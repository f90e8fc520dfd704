package com.pelsarel.filecontrolmanager.module.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsarel.filecontrolmanager.module.audio.FMAudioPlayerService;
import com.pelsarel.files.manager.R;

import java.io.File;

import app.core.BaseActivity;
import app.core.FileFormatter;
import app.core.MusicItem;
import app.core.PathUtils4;
import app.core.PlayList;
import app.core.PlaybackState;
import app.core.PlayerControls;
import app.core.PlaylistOrder;

/**
 * The music player screen: title, artist, cover and progress of the song the service plays, with
 * play/pause, previous, next, seek and the play mode (repeat all, repeat one, shuffle). Opened on
 * an audio file (VIEW), it plays that file with its folder as the queue; opened from the mini
 * player or the notification, it shows what plays.
 */
public class FMAudioPlayerActivity extends BaseActivity {

    /**
     * What the audio service reports; each call carries the queue index of the song.
     */
    public interface PlaybackListener {
        void onPlaying(int id);

        void onPaused(int id);

        void onStopped(int id);

        void onCompleted(int id);

        void onTrackChanged(int id);

        void onBuffering(int id);

        void onStateChanged(int mode);

        void onItemRemoved(int position, boolean isCurrentItem);

        void onReleased();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FMAudioPlayerService service;
    private PlayerControls.ServiceControls controls;
    private TextView titleView;
    private TextView artistView;
    private TextView positionView;
    private TextView durationView;
    private ImageView coverView;
    private ImageView playButton;
    private ImageView modeButton;
    private SeekBar seekBar;
    private boolean opened;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 500);
        }
    };

    private final PlaybackListener listener = new PlaybackListener() {
        @Override
        public void onPlaying(int id) {
            updatePlayButton();
        }

        @Override
        public void onPaused(int id) {
            updatePlayButton();
        }

        @Override
        public void onStopped(int id) {
            finish();
        }

        @Override
        public void onCompleted(int id) {
            updatePlayButton();
        }

        @Override
        public void onTrackChanged(int id) {
            updateViews();
        }

        @Override
        public void onBuffering(int id) {
        }

        @Override
        public void onStateChanged(int mode) {
            updateModeButton();
        }

        @Override
        public void onItemRemoved(int position, boolean isCurrentItem) {
            updateViews();
        }

        @Override
        public void onReleased() {
            finish();
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((FMAudioPlayerService.LocalBinder) binder).getService();
            controls = new PlayerControls.ServiceControls(service);
            controls.setListener(listener);
            openIntentFile();
            updateViews();
            handler.post(progressUpdater);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            controls = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_audio_player);
        opened = savedInstanceState != null;
        titleView = findViewById(R.id.audio_title);
        artistView = findViewById(R.id.audio_artist);
        positionView = findViewById(R.id.audio_position);
        durationView = findViewById(R.id.audio_duration);
        coverView = findViewById(R.id.audio_cover);
        playButton = findViewById(R.id.audio_play);
        modeButton = findViewById(R.id.audio_mode);
        seekBar = findViewById(R.id.audio_seek);

        playButton.setOnClickListener(v -> sendBroadcast(
                new Intent(FMAudioPlayerService.ACTION_PLAY).setPackage(getPackageName())));
        findViewById(R.id.audio_next).setOnClickListener(v -> {
            if (controls != null) controls.next();
        });
        findViewById(R.id.audio_prev).setOnClickListener(v -> {
            if (controls != null) controls.previous();
        });
        modeButton.setOnClickListener(v -> nextPlayMode());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && controls != null) {
                    controls.seek(progress);
                    positionView.setText(FileFormatter.INSTANCE.formatMilis(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        Intent intent = new Intent(this, FMAudioPlayerService.class);
        startService(intent);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        opened = false;
        if (controls != null) {
            openIntentFile();
            updateViews();
        }
    }

    /** An audio file opened from the browser plays with its folder as the queue. */
    private void openIntentFile() {
        String path = PathUtils4.getPathFromUri(getIntent().getData());
        if (path != null && !opened) {
            opened = true;
            PlayList list = PlayList.fromFolder(new File(path));
            controls.setPlaylist(new PlaybackState(list, list.indexOf(path)));
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (controls != null) {
            controls.setListener(null);
        }
        unbindService(connection);
        super.onDestroy();
    }

    /** Repeat all, then repeat one, then shuffle, then repeat all again. */
    private void nextPlayMode() {
        if (service == null) {
            return;
        }
        if (service.isShuffleOn()) {
            controls.setShuffle(false);
            controls.setPlayMode(PlaylistOrder.REPEAT_ALL);
        } else if (service.getPlayMode() == PlaylistOrder.REPEAT_ONE) {
            controls.setPlayMode(PlaylistOrder.REPEAT_ALL);
            controls.setShuffle(true);
        } else {
            controls.setPlayMode(PlaylistOrder.REPEAT_ONE);
        }
    }

    private void updateViews() {
        if (controls == null) {
            return;
        }
        MusicItem item = controls.getCurrentItem();
        titleView.setText(item == null ? "" : item.title);
        artistView.setText(item == null ? "" : controls.getArtist());
        Bitmap artwork = controls.getArtwork();
        if (artwork != null) {
            coverView.setImageBitmap(artwork);
        } else {
            coverView.setImageResource(R.drawable.ic_outer_audio);
        }
        updatePlayButton();
        updateModeButton();
        updateProgress();
    }

    private void updatePlayButton() {
        boolean playing = controls != null && controls.isPlaying();
        playButton.setImageResource(playing ? R.drawable.ur : R.drawable.ut);
    }

    private void updateModeButton() {
        if (service == null) {
            return;
        }
        int text;
        if (service.isShuffleOn()) {
            text = R.string.music_mode_shuffle;
        } else if (service.getPlayMode() == PlaylistOrder.REPEAT_ONE) {
            text = R.string.music_mode_repeat_one;
        } else {
            text = R.string.music_mode_repeat_all;
        }
        modeButton.setContentDescription(getString(text));
    }

    private void updateProgress() {
        if (controls == null) {
            return;
        }
        long duration = controls.getDuration();
        long position = Math.min(controls.getPosition(), duration);
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        positionView.setText(FileFormatter.INSTANCE.formatMilis(position));
        durationView.setText(FileFormatter.INSTANCE.formatMilis(duration));
    }
}
