package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * Whether the device has a network connection now.
 */
public class ConnectivityHelper {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) FMApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
