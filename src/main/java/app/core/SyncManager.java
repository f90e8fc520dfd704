package app.core;

import androidx.preference.PreferenceManager;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolprovider.impl.netfs.box.BoxFileCache;

/**
 * Cloud drive accounts.
 */
public class SyncManager {

  /**
   * Forgets the credential kept for the drive account of url (stored under its account name, as
   * ServerStore.setDropboxCredential keeps it), and a Box account's cached listings, once its last
   * saved entry is gone.
   */
  public static void releaseDrive(String url) {
    String account = UrlPathUtils.getAccountName(url);
    if (account != null)
      PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance()).edit().remove(account).apply();
    if ("box".equals(UrlPathUtils.getServiceName(url)))
      BoxFileCache.getInstance().deleteServer(url);
  }
}
