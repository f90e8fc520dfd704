package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;
import java.text.DateFormat;
import java.util.Map;

/**
 * Stand-in for src/main/java/app/core/ServerStore.java (saved servers and app settings), left out
 * until the network issue brings in what it needs (ServerCategory, ProviderSpec, UrlUtils, ...).
 * It holds the setting reads that the start, the conflict dialog and the bottom menu bar make,
 * as the real file writes them. Delete this
 * file when ServerStore comes into the build.
 */
public class ServerStore {
  private static volatile ServerStore instance;

  public static ServerStore getInstance() {
    if (instance == null) {
      synchronized (ServerStore.class) {
        if (instance == null)
          instance = new ServerStore();
      }
    }
    return instance;
  }

  @SuppressLint("NewApi")
  public String getDownloadPath() {
    String result = "/sdcard/Download";
    try {
      String state = Environment.getExternalStorageState();
      if (state.equals(Environment.MEDIA_MOUNTED)) {
        result = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    SharedPreferences prefCommon = FMApplication.getInstance().getSharedPreferences("prefs_common", Context.MODE_PRIVATE);
    Map<String, ?> pathServers = prefCommon.getAll();
    if (!pathServers.isEmpty() && pathServers.containsKey("key_download_path")) {
      String path = (String) pathServers.get("key_download_path");
      if (!TextUtils.isEmpty(path)) {
        result = path;
      }
    }
    File download = new File(result);
    if (!download.exists()) {
      download.mkdirs();
    }
    return result;
  }
  public boolean isRealTimeMonitor() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_real_time_monitor", false);
  }

  public DateFormat getTimeFormat() {
    return android.text.format.DateFormat.getDateFormat(FMApplication.getInstance());
  }

  public boolean isToolbarShowName() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_toolbar_show_name", true);
  }
}
