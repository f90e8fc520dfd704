/*
 * Wraps a NotificationCompat builder for one progress notification and posts it, optionally as the
 * foreground notification of FMNotificationBindService. For foreground use,
 * bindNotificationService must run first, because its connection callback stores the service in a
 * static field shared by all instances. foregroundIds tracks which ids hold foreground, so cancel
 * and setOngoing(false) call stopForeground only when that set becomes empty. Setters re-post
 * through update only after a first update has marked the notification shown, and setText and
 * setProgress are throttled to one change per 300 ms except at completion. After cancel, update
 * posts nothing more.
 */
package com.pelsarel.filecontrolmanager.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.MainActivity;

import app.core.NotificationHelper;
import app.core.ServiceBinder;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ProgressNotification {

    /**
     * Set and cleared only by serviceConnection. While it is null, setOngoing never requests
     * foreground and update posts through NotificationManager.
     */
    private static FMNotificationBindService boundService;
    /**
     * Ids passed to startForeground, shared by all instances and guarded by synchronizing on the
     * set itself.
     */
    private static final Set<Integer> foregroundIds = new HashSet<>();
    private static AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * Times in milliseconds of the last accepted text change and the last accepted progress
     * change, used for the 300 ms throttles.
     */
    public long lastProgressTime = 0;
    public long lastTextTime = 0;
    /**
     * Notification flag bits that update ORs into each built notification. They are changed
     * through setFlag.
     */
    protected int flags;
    protected NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private CharSequence text;
    /**
     * A value of -1 means unset. setText appends a percentage only when progress is not -1 and
     * maxProgress is positive.
     */
    private long maxProgress = -1;
    private long progress = -1;
    /**
     * Measures text for the 200 px middle ellipsizing in setText, using the size 16 set in the
     * constructor.
     */
    private TextPaint textPaint = new TextPaint();
    private PendingIntent contentIntent;
    private PendingIntent actionIntent;
    private Context context;
    private boolean cancelled = false;
    private boolean shown;
    private RemoteViews contentView;
    private int id;
    private boolean ongoing;
    private boolean noEllipsize;
    /**
     * Set by setOngoing(true) while a service is bound, and consumed by the next update, which
     * tries startForeground once.
     */
    private boolean foregroundPending = false;

    /**
     * Static, so one connection object serves every bind call. On disconnect, the service leaves
     * foreground and the reference is cleared.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof FMNotificationBindService.LocalBinder) {
                FMNotificationBindService service = ((FMNotificationBindService.LocalBinder) binder).getService();
                setBoundService(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (getBoundService() != null)
                getBoundService().stopForeground(true);
            setBoundService(null);
        }
    };


    public ProgressNotification( Context context) {
        this(context, false);
    }

    public ProgressNotification( Context context, boolean noEllipsize) {
        this.context = context;
        this.noEllipsize = noEllipsize;
        builder = NotificationHelper.getInstance(FMApplication.getInstance())
                .createBuilder("general_remind");
        // -1 is NotificationCompat.PRIORITY_LOW.
        builder.setPriority(-1);
        shown = false;
        // The counter is added to the milliseconds since boot cast to int. For example, counter 3
        // at 1,000,000 ms gives id 1,000,003. Values beyond the int range wrap.
        id = idCounter.addAndGet(1) + (int) SystemClock.elapsedRealtime();
        textPaint.setTextSize(16);
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static FMNotificationBindService getBoundService() {
        return boundService;
    }

    static void setBoundService(FMNotificationBindService boundService) {
        ProgressNotification.boundService = boundService;
    }

    /**
     * FLAG_IMMUTABLE is added from API 23 (M) up. FLAG_UPDATE_CURRENT makes a matching existing
     * PendingIntent take the new extras, which matters because every PendingIntent here uses
     * request code 0.
     */
    public static int pendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    private boolean shouldEllipsize() {
        return !noEllipsize;
    }

    /**
     * For example, setFlag(FLAG_AUTO_CANCEL, true) sets that bit, and false clears only that bit.
     */
    private void setFlag(int flag, boolean value) {
        if (value) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    /**
     * Returns true only when startForeground returns without throwing. The id is recorded first,
     * inside the lock.
     */
    private boolean startForegroundSafely(int id, Notification notification) {
        if (boundService != null) {
            synchronized (foregroundIds) {
                foregroundIds.add(id);
                try {
                    boundService.startForeground(id, notification);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static void bindNotificationService() {
        try {
            Intent intent = new Intent();
            intent.setClass(FMApplication.getInstance(), FMNotificationBindService.class);
            // BIND_AUTO_CREATE creates the service if it is not running. The same intent and
            // connection are also passed to ServiceBinder.bind.
            FMApplication.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            ServiceBinder.bind(FMApplication.getInstance(), intent, serviceConnection, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        // cancelled is set first, so any later update returns at once, and an update already in
        // progress removes what it just posted.
        cancelled = true;
        notificationManager.cancel(id);
        if (boundService != null) {
            synchronized (foregroundIds) {
                // stopForeground runs only if this id held foreground and no other instance still
                // does. The true argument also removes the foreground notification.
                if (foregroundIds.remove(id) && foregroundIds.isEmpty()) {
                    boundService.stopForeground(true);
                }
            }
        }
        shown = false;
    }

    public int getId() {
        return id;
    }

    public Notification build() {
        return builder.build();
    }

    public void setAutoCancel(boolean value) {
        setFlag(Notification.FLAG_AUTO_CANCEL, value);
    }

    public void setActionIntent(Intent intent, boolean isActivity) {
        if (isActivity) {
            actionIntent = PendingIntent.getActivity(context, 0, intent, pendingIntentFlags());
        } else {
            actionIntent = PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags());
        }
        // The action intent is set as the delete intent, which fires when the user dismisses the
        // notification.
        builder.setDeleteIntent(actionIntent);
        if (shown) {
            update();
        }
    }

    public void setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        if (shown) {
            update();
        }
    }

    public void setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        if (shown) {
            update();
        }
    }

    /**
     * The new maximum takes effect on the next setText or setProgress; this call does not re-post.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setText(CharSequence text) {
        // Goes by the code: text is stored as given when noEllipsize is true. Otherwise it is
        // cut in the middle to 200 px, and null becomes "".
        if (!shouldEllipsize()) {
            this.text = text;
        } else {
            if (text != null) {
                this.text = TextUtils.ellipsize(text, textPaint, 200, TextUtils.TruncateAt.MIDDLE);
            } else
                this.text = "";
        }

        long currentTime = new Date().getTime();
        // Within 300 ms of the last accepted text change, the new text is stored but not shown
        // unless progress equals maxProgress. For example, with changes at t=0 and t=200 ms, only
        // the first reaches the builder.
        if (currentTime - lastTextTime < 300 && progress != maxProgress) {
            return;
        }
        lastTextTime = currentTime;
        if (progress != -1 && maxProgress > 0) {
            // For example, progress 30 of 120 gives 30 * 100 / 120 = 25%, with long division
            // truncating.
            builder.setContentText(this.text + "  " + (progress * 100 / maxProgress) + "%");
        } else
            builder.setContentText(this.text);
        if (shown) {
            update();
        }
    }

    public void setOngoing(boolean value) {
        ongoing = value;
        builder.setOngoing(ongoing);
        // With no bound service, ongoing only sets the builder flag.
        if (boundService != null) {
            if (!ongoing) {
                synchronized (foregroundIds) {
                    if (foregroundIds.remove(id) && foregroundIds.isEmpty()) {
                        boundService.stopForeground(true);
                    }
                }
            } else {
                // Promotion is deferred to update, which has the built Notification that
                // startForeground needs.
                foregroundPending = true;
            }

        }
        if (shown) {
            update();
        }
    }

    public void setContentIntent(Intent intent, boolean isActivity) {
        // MainActivity intents get SINGLE_TOP and CLEAR_TOP so an existing instance is reused.
        // Other intents get a unique action, so that with request code 0 their PendingIntent does
        // not match, and overwrite, another notification's intent.
        if (intent.getComponent() != null) {
            if (!intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                intent.setAction(Long.toString(System.currentTimeMillis()));
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        if (isActivity) {
            contentIntent = PendingIntent.getActivity(context, 0, intent, pendingIntentFlags());
        } else {
            contentIntent = PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags());
        }
        builder.setContentIntent(contentIntent);
        if (shown) {
            update();
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        long currentTime = new Date().getTime();
        // This is the same 300 ms throttle as setText, here for progress; the value equal to
        // maxProgress always passes.
        if (currentTime - lastProgressTime < 300 && this.progress != maxProgress) {
            return;
        }
        lastProgressTime = currentTime;
        // Before the first update, progress is only stored, and setText includes it later.
        if (shown && maxProgress > 0) {
            long p = this.progress * 100 / maxProgress;
            builder.setContentText(text + "  " + (p) + "%");
            update();
        }
    }

    public void refreshText() {
        if (shown) {
            // Drops the percentage suffix by putting back the bare text.
            builder.setContentText(text);
            update();
        }
    }

    public void update() {
        try {
            if (cancelled) {
                return;
            }
            Notification notification = build();
            if (contentView != null)
                notification.contentView = contentView;
            // flags is ORed in after build, so bits set through setFlag add to the bits the
            // builder set.
            notification.flags |= flags;
            // An ongoing notification is first promoted to the bound service's foreground notification
            if (foregroundPending) {
                if (!startForegroundSafely(id, notification))
                    notificationManager.notify(id, notification);
                foregroundPending = false;
            } else {
                notificationManager.notify(id, notification);
            }
            // This is re-checked after posting: if cancel ran in the meantime, the notification
            // just posted is removed instead of staying visible.
            if (cancelled) {
                notificationManager.cancel(id);
            } else {
                // Any exception from building or posting is dropped, which leaves shown unchanged.
                shown = true;
            }
        } catch (Exception ignored) {

        }
    }
}
