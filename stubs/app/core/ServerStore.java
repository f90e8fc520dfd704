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
import java.util.List;
import java.util.Map;

/**
 * Stand-in for src/main/java/app/core/ServerStore.java (saved servers and app settings), left out
 * until the network issue brings in what it needs (ServerCategory, ProviderSpec, UrlUtils, ...).
 * It holds the setting reads that the start, the conflict dialog and the bottom menu bar make, the
 * settings screen's password, download-path and su members (the password kept plain: its encoded
 * form, key_psd_encode, comes with the real file), and the saved SMB servers that SmbProvider reads
 * (loadSmbItems, but for keys stored encoded under key_psd_encode, which need UrlUtils), as the real
 * file writes them. Delete this file when ServerStore comes into the build.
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

  public void loadSmbItems(List<FileItem> items) {
    SharedPreferences smbPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_smb", Context.MODE_PRIVATE);
    Map<String, ?> pathServers = smbPrefs.getAll();
    for (String path : pathServers.keySet()) {
      String[] values = String.valueOf(pathServers.get(path)).split("~~");
      boolean is_anonymous = false;
      if ("~ANONYMOUS".equals(UrlPathUtils.getUsername(path)) && "~ANONYMOUS".equals(UrlPathUtils.getPassword(path))) {
        path = "smb://" + UrlPathUtils.getHost(path) + "/";
        is_anonymous = true;
      }
      String name = values.length > 0 && !TextUtils.isEmpty(values[0]) ? values[0] : UrlPathUtils.getHost(path);
      FileItem fileItem = values.length > 1 ? new ServerItem(path, ServerType.SMB, name, Long.parseLong(values[1]))
          : new ServerItem(path, ServerType.SMB, name);
      fileItem.putExtra("item_is_anonymous", is_anonymous);
      items.add(fileItem);
    }
  }

  public DateFormat getTimeFormat() {
    return android.text.format.DateFormat.getDateFormat(FMApplication.getInstance());
  }

  public boolean isToolbarShowName() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_toolbar_show_name", true);
  }

  public String getNetPassword() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getString("key_net_psd", null);
  }

  public void setNetPassword(String password) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editter = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editter.putString("key_net_psd", password);
    editter.apply();
  }

  public void setDownloadPath(String path) {
    if (null == path || 0 == path.length()) return;
    SharedPreferences prefCommon = FMApplication.getInstance().getSharedPreferences("prefs_common", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = prefCommon.edit();
    edit.putString("key_download_path", path);
    edit.apply();
    FMApplication.getInstance().dispatchSettingChanged("key_download_path", path);
  }

  public void setSuEnabled(boolean value) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean("su", value);
    editor.apply();
    FMApplication.getInstance().dispatchSettingChanged("su", value);
  }

  /** As the real file: a missing value reads as true. */
  public boolean isShowWinBtn() {
    return androidx.preference.PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance())
        .getBoolean("key_show_win_btn", true);
  }

  /** As the real file: a missing value reads as false. */
  public boolean isShowSelectBtn() {
    return androidx.preference.PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance())
        .getBoolean("key_show_select_btn", false);
  }
}
