package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelsarel.files.manager.R;

/**
 * What Android O and later need before the app posts anything: the notification channel that the
 * progress and player notifications are built on ("general_remind").
 */
@RequiresApi(Build.VERSION_CODES.O)
public final class PlatformSetup {
    private final Context context;

    private PlatformSetup(Context context) {
        this.context = context;
    }

    public static PlatformSetup of(Context context) {
        return new PlatformSetup(context);
    }

    public void apply() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel("general_remind",
                context.getString(R.string.notification_channel_general),
                NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(channel);
    }
}
