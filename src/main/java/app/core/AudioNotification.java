/*
 * Runs a foreground media-style notification for the audio player service and keeps a media
 * session in step with playback. start posts the notification, publishes the track duration as
 * session metadata and launches a background thread. Every half second that thread copies the
 * service's position and paused flag into the session's playback state. stopForegroundService
 * stops that thread and takes the notification down. Notification buttons, the delete and cancel
 * intents, and session transport callbacks all become broadcasts for play, next, previous or
 * close; seeking is the exception and calls the service directly.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;

import com.pelsarel.filecontrolmanager.module.activity.FMAudioPlayerActivity;
import com.pelsarel.filecontrolmanager.module.audio.FMAudioPlayerService;
import com.pelsarel.filecontrolmanager.ui.notification.ProgressNotification;
import com.pelsarel.files.manager.R;

public class AudioNotification {

    /**
     * Fixed id passed to startForeground; posting again under the same id replaces the shown
     * notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 135689;
    /**
     * Built once in the constructor and reused by every build; pauseAction carries the play
     * broadcast too, so the two buttons differ only in icon and label.
     */
    private final NotificationCompat.Action playAction, pauseAction, nextAction, previousAction;
    private MediaSessionCompat session;
    private SessionCallback callback;
    private FMAudioPlayerService service;
    /**
     * Background updater for the session's playback state; replaced on each start and cleared on
     * stop.
     */
    private Thread progressThread;
    /**
     * Set true by start() and false by stopForegroundService(); nothing else changes it.
     */
    private boolean started;

    public AudioNotification(FMAudioPlayerService service) {
        this.service = service;
        this.started = false;
        this.session = new MediaSessionCompat(service.getApplicationContext(), "MediaStyleNotification");
        callback = new SessionCallback();
        // Routing the session to SessionCallback lets headset buttons and system media controls
        // reach the same broadcasts as the notification buttons.
        session.setCallback(callback);
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
        session.setRatingType(4);
        // Each PendingIntent is made once here; they share request code 0 but have different
        // actions, so the system keeps them as separate intents.
        playAction = new NotificationCompat.Action(R.drawable.ut, "play", playPendingIntent());
        pauseAction = new NotificationCompat.Action(R.drawable.ur, "pause", playPendingIntent());
        nextAction = new NotificationCompat.Action(R.drawable.notification_music_next, "next", nextPendingIntent());
        previousAction = new NotificationCompat.Action(R.drawable.notification_music_pre, "previous", previousPendingIntent());
    }

    // 每0.5秒去更新progress
    private void startProgressThread() {
        // Interrupting the old updater before replacing the reference makes it leave its loop at
        // its next sleep or loop check, so repeated starts do not leave two loops posting states.
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                    // Despite its name, this holds the service's current position, which goes into
                    // the playback state as the position with speed 1.0.
                    int playToDurationPct = service.getCurrentPosition();
                    boolean isPaused = service.isPaused();

                    // The actions mask tells system controls which transport buttons to enable,
                    // and so which SessionCallback methods can be triggered.
                    PlaybackStateCompat pb = new PlaybackStateCompat.Builder()
                            .setActions(PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                    PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY |
                                    PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                            .setState(isPaused ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING, playToDurationPct, 1.0f)
                            .build();


                    session.setPlaybackState(pb);

                    // Checked after posting, so one last state is published before the loop exits
                    // once the service is no longer active.
                    if (!service.isActive()) {
                        break;
                    }
                }
            }
        });
        progressThread.start();
    }


    public void stopForegroundService() {
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }
        // Passing true also removes the notification; the updater has already been told to stop,
        // so it ends at its next sleep.
        this.service.stopForeground(true);
        started = false;
    }

    /**
     * Loads the current file's artwork at a 64 dp size for the large icon and tries the same call
     * a second time if the first throws. If both attempts fail or return null, it uses the bundled
     * ic_outer_audio drawable.
     */
    public Bitmap loadArtwork() {
        Bitmap background = null;
        try {
            background = DrawableHelper.loadBitmap(service.getCurrentPath(), DrawableHelper.dpToPx(service, 64.0F));
        } catch (Exception e) {
            try {
                background = DrawableHelper.loadBitmap(service.getCurrentPath(), DrawableHelper.dpToPx(service, 64.0F));
            } catch (Exception e1) {
                background = null;
            }
        }
        if(background == null){
            Resources res = service.getResources();
            background = BitmapFactory.decodeResource(res, R.drawable.ic_outer_audio);
        }
        return background;
    }


    /**
     * A cancelled PendingIntent is swallowed in each handler, so that command is simply dropped.
     */
    public class SessionCallback extends MediaSessionCompat.Callback {

        /**
         * Queue and prepare commands are accepted and do nothing.
         */
        @Override
        public void onAddQueueItem(MediaDescriptionCompat description) {
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onRemoveQueueItem(MediaDescriptionCompat description) {
        }

        @Override
        public void onSkipToNext() {
            try {
                nextPendingIntent().send();
            } catch (PendingIntent.CanceledException e) {
            }
        }

        @Override
        public void onSkipToPrevious() {
            try {
                previousPendingIntent().send();
            } catch (PendingIntent.CanceledException e) {
            }
        }

        @Override
        public void onStop() {
            try {
                closePendingIntent().send();
            } catch (PendingIntent.CanceledException e) {
            }
        }

        @Override
        public void onSeekTo(long pos) {
            // The long position is narrowed to int, so a value above Integer.MAX_VALUE would wrap.
            service.seekTo((int) pos);
        }

        /**
         * Sends the same play broadcast as onPlay, so pause and play reach the receiver
         * identically.
         */
        @Override
        public void onPause() {
            try {
                playPendingIntent().send();
            } catch (PendingIntent.CanceledException e) {
            }
        }

        @Override
        public void onPlay() {
            try {
                playPendingIntent().send();
            } catch (PendingIntent.CanceledException e) {
            }
        }
    }

    /**
     * All four builders differ only by intent action; the flags come from
     * ProgressNotification.pendingIntentFlags.
     */
    public PendingIntent closePendingIntent() {
        Intent intent = new Intent("com.fileplus.action.audio.control.close");
        return PendingIntent.getBroadcast(service, 0, intent, ProgressNotification.pendingIntentFlags());
    }

    public PendingIntent nextPendingIntent() {
        Intent intent = new Intent("com.fileplus.action.audio.control.next");
        return PendingIntent.getBroadcast(service, 0, intent, ProgressNotification.pendingIntentFlags());
    }

    public PendingIntent playPendingIntent() {
        Intent intent = new Intent("com.fileplus.action.audio.control.play");
        return PendingIntent.getBroadcast(service, 0, intent, ProgressNotification.pendingIntentFlags());
    }

    public PendingIntent previousPendingIntent() {
        Intent intent = new Intent("com.fileplus.action.audio.control.preview");
        return PendingIntent.getBroadcast(service, 0, intent, ProgressNotification.pendingIntentFlags());
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Can be called again to refresh the title, artwork and play/pause button; each call restarts
     * the updater and reposts under NOTIFICATION_ID.
     */
    public void startForegroundNotification() {
        Intent intent = new Intent(service, FMAudioPlayerActivity.class);
        // Tapping the notification opens the player activity carrying the boolean extra
        // from_noti_key set to true.
        intent.putExtra("from_noti_key", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, ProgressNotification.pendingIntentFlags());

        // Only the duration is published as metadata; the updater thread supplies the position
        // against it.
        MediaMetadataCompat mediaMetaData = new MediaMetadataCompat.Builder()
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, service.getDuration())
                .build();
        session.setMetadata(mediaMetaData);
        startProgressThread();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "general_remind");
        // Compact-view indices 0, 1 and 2 refer to actions in the order they are added below
        // (previous, play/pause, next), so reordering the addAction calls changes which buttons
        // show when collapsed.
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(session.getSessionToken())
                .setShowActionsInCompactView(0, 1, 2)
                .setShowCancelButton(true).setCancelButtonIntent(closePendingIntent());
        // Swiping the notification away and pressing the cancel button both send the close
        // broadcast.
        builder.setStyle(style)
                .setColor(Color.WHITE)
                .setSmallIcon(R.drawable.wy)
                .setContentIntent(pendingIntent)
                .setContentTitle(service.getTitle())
                .setContentText(service.getSubtitle())
                .setLargeIcon(loadArtwork())
                .setDeleteIntent(closePendingIntent())
                .setVisibility(Notification.VISIBILITY_PUBLIC);


        // actions bar
        builder.addAction(previousAction);
        // Shows play while the service is paused and pause while it is playing.
        builder.addAction(service.isPaused() ? playAction : pauseAction);
        builder.addAction(nextAction);

        service.startForeground(NOTIFICATION_ID, builder.build());
    }

    public void start() {
        startForegroundNotification();
        // Set only after the notification is posted, so isStarted stays false if building it
        // throws.
        started = true;
    }
}
