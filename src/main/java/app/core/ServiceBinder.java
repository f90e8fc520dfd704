package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds a service of the app; autoCreate starts it when it is not running.
 */
public class ServiceBinder {
    public static boolean bind(Context context, Intent intent, ServiceConnection connection, boolean autoCreate) {
        return context.bindService(intent, connection, autoCreate ? Context.BIND_AUTO_CREATE : 0);
    }
}
