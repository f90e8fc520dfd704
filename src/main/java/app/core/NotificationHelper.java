package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelsarel.files.manager.R;

/**
 * The app's notification channel ("general_remind"), created once, and builders on it.
 */
public class NotificationHelper {
    public static final String CHANNEL_GENERAL = "general_remind";
    private static NotificationHelper instance;
    private final Context context;

    private NotificationHelper(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_GENERAL,
                    context.getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public NotificationCompat.Builder createBuilder(String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }
}
