/*
 * Persists saved network servers and many user settings in Android SharedPreferences, and hands
 * out cached file providers. Server records are written by addServer, putServer and
 * updateServerEntry, read back as ServerItem lists by the load methods that listFiles chains, and
 * removed by removeServerAndNotify, removeServerEntry and clearServerStatus; these mutators tell
 * the registered ServerListener objects and ask EventBus to refresh the affected roots. Lookups
 * such as isScannedServer, getServerPassword and the FTP and SFTP getters encode the URL first
 * when isPsdEncode is true, so that flag must agree with the form of the stored keys. migrateAll
 * rewrites stored keys and passwords only while the flag is still false and does not set it
 * itself. The remaining getters and setters each read or write one key in the default or a named
 * preferences file.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;
import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Preferences-backed store for saved servers and app settings. Server entries live in per-protocol
 * files (prefs_server_list_smb, _ftp, _drive), keyed by URL, with values "<text>~~<millis>".
 * prefs_server_list_status holds a Boolean for each scanned URL. When key_psd_encode is true,
 * these keys are UrlPathUtils.encodeUrl forms, so lookups encode the URL first.
 */
public class ServerStore implements FileSource {

  /**
   * Lazily created singleton, filled in by getInstance.
   */
  private static ServerStore instance;
  public static Boolean sharedFlag = false;

  /**
   * Listeners told about server changes; every iteration happens inside synchronized(listeners),
   * and mode is 0 for additions and status changes and 1 for removals.
   */
  private final ArrayList<ServerListener> listeners;


  /**
   * One provider per (kind, app view or not, mode == 0), shared by every caller.
   */
  private static final HashMap<Pair<String, Boolean>, FileComparator> providerCache = new HashMap<>(16);

  /**
   * Private, so the only instance is the one getInstance creates.
   */
  private ServerStore() {
    listeners = new ArrayList<>();
  }

  /**
   * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
   * second test inside the lock keeps two racing threads from each building one.
   */
  public static ServerStore getInstance() {
    if (instance == null) {
      synchronized (ServerStore.class) {
        if (instance == null)
          instance = new ServerStore();
      }
    }
    return instance;
  }


  /**
   * Reads root_path from prefs_common through getAll; an absent key gives null, so
   * getDefaultRootPath falls back to UrlPathUtils.getRootPath, and a stored value that is not a
   * String would throw ClassCastException on the cast.
   */
  private String getRootPathPref() {
    SharedPreferences prefCommon = FMApplication.getInstance().getSharedPreferences("prefs_common", Context.MODE_PRIVATE);
    Map<String, ?> pathServers = prefCommon.getAll();
    if (!pathServers.isEmpty() && pathServers.containsKey("root_path"))
      return (String) pathServers.get("root_path");
    return null;
  }

  /**
   * Reads the three slots vol_storage_0 to vol_storage_2 and skips empty ones, so the list holds 0
   * to 3 entries in slot order, e.g. slots [A, null, C] give [A, C].
   */
  public static List<String> getVolumeStorages() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    ArrayList<String> storages = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      String storage = prefs.getString("vol_storage_" + i, null);
      if (storage != null)
        storages.add(storage);
    }
    return storages;
  }

  /**
   * Removes every key of the given preferences (default preferences if the name is empty)
   * that the comparator matches with the given key.
   */
  private void removeMatchingPrefs(final String name, String key2Remove, Comparator<String> comparator) {
    // Matching keys are collected first and removed afterwards through one editor, so the map from
    // getAll is not changed while it is being iterated.
    LinkedList<String> removes = new LinkedList<>();
    try {
      SharedPreferences prefs;
      // An empty or null name selects the default preferences file instead of a named one.
      if (StringHelper.isEmpty(name))
        prefs = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
      else
        prefs = FMApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
      Map<String, ?> pathServers = prefs.getAll();
      for (Map.Entry<String, ?> entry : pathServers.entrySet()) {
        String key = entry.getKey();
        // With nameComparator, a key matches when both URLs have a non-empty sub-URL and their
        // short names are equal, so several servers can be removed for one key.
        if (comparator.compare(key, key2Remove) == 0)
          removes.add(key);
      }
      SharedPreferences.Editor editter = prefs.edit();
      for (String removed : removes) {
        editter.remove(removed);
      }
      editter.apply();
    } catch (Exception e) {
      // Any failure before apply leaves the file unchanged; the exception is only printed and the
      // caller gets no signal.
      e.printStackTrace();
    }
  }

  /**
   * Removes the keys of the given server list that also appear in the scanned status list,
   * from both lists.
   */
  private void removeConflictingStatus(String name) {
    // addServer writes the same key into the server list and into prefs_server_list_status, so a
    // key present in both marks a scanned server, and keys are compared here as stored, without
    // encoding.
    SharedPreferences prefs = FMApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    Map<String, ?> entries = prefs.getAll();
    if (!entries.isEmpty()) {
      SharedPreferences prefStatus = FMApplication.getInstance().getSharedPreferences("prefs_server_list_status", Context.MODE_PRIVATE);
      int size = prefStatus.getAll().size();
      // An empty status file means no entry can be scanned, so the server list is left as it is.
      if (size == 0)
        return;
      SharedPreferences.Editor editor = prefs.edit();
      Map<String, ?> statusEntries = prefStatus.getAll();
      SharedPreferences.Editor editorStatus = prefStatus.edit();
      // Each shared key is removed from both files and applied at once; status keys that have no
      // server-list entry stay put.
      for (String key : entries.keySet()) {
        if (statusEntries.containsKey(key)) {
          editor.remove(key);
          editor.apply();
          editorStatus.remove(key);
          editorStatus.apply();
        }
      }
    }
  }

  /**
   * Null or empty categories clean the SMB and FTP lists and then wipe the whole status file;
   * otherwise only the lists for the named categories are cleaned, and the drive list is never
   * touched here.
   */
  public void clearServerStatus(ArrayList<ServerCategory> categories) {
    if (categories != null && !categories.isEmpty()) {
      if (categories.contains(ServerCategory.SMB)) {
        removeConflictingStatus("prefs_server_list_smb");
      }
      // FTP, SFTP, FTPS and WebDAV servers all live in prefs_server_list_ftp, so any one of these
      // categories cleans that shared file.
      if (categories.contains(ServerCategory.FTP) || categories.contains(ServerCategory.SFTP)
          || categories.contains(ServerCategory.FTPS) || categories.contains(ServerCategory.WEBDAV)) {
        removeConflictingStatus("prefs_server_list_ftp");
      }
    } else {
      removeConflictingStatus("prefs_server_list_smb");
      removeConflictingStatus("prefs_server_list_ftp");
      // The status file is cleared only after both lists are cleaned, because
      // removeConflictingStatus needs the status keys to find scanned servers and returns early
      // when the status file is empty.
      FMApplication.getInstance().getSharedPreferences("prefs_server_list_status", Context.MODE_PRIVATE).edit().clear().apply();
    }
  }

  /**
   * Each volume not already stored goes into the lowest empty slot, or slot 2 when all three are
   * full, e.g. slots [A, null, C] and volume B give [A, B, C], while a full [A, B, C] and volume D
   * give [A, B, D].
   */
  public static void saveVolumeStorages(List<String> vols) {
    int maxCount = 3;
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    for (int j = 0; j < vols.size(); j++) {
      String volName = vols.get(j);
      int i;
      int k = maxCount - 1;
      // The loop breaks on a match, leaving i below maxCount; only a volume found in no slot
      // reaches i == maxCount and is written.
      for (i = 0; i < maxCount; i++) {
        String vol = prefs.getString("vol_storage_" + i, null);
        if (vol == null) {
          // k starts at the last slot and takes the first empty index seen, since later empty
          // slots have larger indices.
          if (i < k)
            k = i;
          continue;
        }
        if (volName.equals(vol)) {
          break;
        }
      }

      if (i == maxCount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("vol_storage_" + k, volName);
        // apply updates the in-memory preferences at once, so the next volume in the same call
        // already sees this slot as taken.
        editor.apply();
      }
    }
  }

  /**
   * Splits a stored "<text>~~<millis>" value into [text, millis]; a value without "~~" gives
   * [value, ""], and an empty text as in "~~42" gives ["", "42"].
   */
  private String[] splitServerValue(String value) {
    String[] strings = new String[2];
    if ((StringHelper.isEmpty(value)) || !value.contains("~~")) {
      strings[0] = value;
      strings[1] = "";
    } else {
      String[] arrayOfString = value.split("~~");
      // When split yields a single piece, that piece becomes the second element and the first is
      // empty; only the first two pieces of a longer split are kept.
      if (arrayOfString.length < 2) {
        strings[0] = "";
        strings[1] = arrayOfString[0];
      } else {
        strings[0] = arrayOfString[0];
        strings[1] = arrayOfString[1];
      }
    }
    return strings;
  }

  /**
   * Defaults to true, so loadDocExtensions seeds the default extension list until
   * disableDocExtList records that it has done so.
   */
  private static boolean isDocExtListEnabled() {
    Context context = FMApplication.getInstance();
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    return pref.getBoolean("key_is_doc_ext_list", true);
  }

  /**
   * Called after the first seeding, so emptying the list later does not bring the defaults back.
   */
  private static void disableDocExtList() {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean("key_is_doc_ext_list", false);
    editor.apply();
  }

  /**
   * Rewrites every key of the named file to its UrlPathUtils.encodeUrl form, keeping the value. The
   * file name decides the value type: the status and ftp_s files hold Booleans, ftp_t holds
   * Integers, and every other file holds Strings. A value of another type throws
   * ClassCastException. Does nothing once key_psd_encode is set.
   */
  private void migratePrefs(final String name) {
    // The guard makes the migration run only while keys are still raw; running it on encoded keys
    // would encode them twice.
    if (isPsdEncode()) return;
    SharedPreferences prefs = FMApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    Map<String, ?> pathServers = prefs.getAll();
    if (pathServers.isEmpty())
      return;
    for (String key : pathServers.keySet()) {
      String newKey = UrlPathUtils.encodeUrl(key);
      // The cast follows the file name, so a file must hold only the type listed for it.
      if (name.equals("prefs_server_list_status") || name.equals("prefs_server_list_ftp_s"))
        editor.putBoolean(newKey, (Boolean) pathServers.get(key));
      else if (name.equals("prefs_server_list_ftp_t"))
        editor.putInt(newKey, (Integer) pathServers.get(key));
      else
        editor.putString(newKey, (String) pathServers.get(key));
      // The raw key is removed in the same editor that puts the encoded copy, and each key is
      // applied on its own as the loop goes.
      editor.remove(key);
      editor.apply();
    }
  }

  /**
   * Callback for server changes; online is true from addServer, the scanned state from
   * removeServerAndNotify, and false from putServer and removeServerEntry.
   */
  public static interface ServerListener {
    void onServerChanged(String server, boolean online, int mode);
  }

  /**
   * Returns the provider cached for the request's kind, name and mode, creating it on first use.
   */
  public FileComparator getProviderFor(ProviderSpec.ProviderRequest r) {
    int kind = r.kind;
    // Only mode 0 counts as local; every other mode shares the non-local provider.
    boolean local = (r.mode == 0);

    // The cache key keeps only the kind, a ":view_app" marker and the local flag, e.g. kind 1,
    // name "view_app", mode 0 gives ("1:view_app", true) and kind 1 with any other name gives
    // ("1", true).
    Pair<String, Boolean> sig = Pair.create(kind + ("view_app".equals(r.name) ? ":view_app" : ""), local);

    if (providerCache.containsKey(sig)) {
      // A hit returns the same instance every time, so callers share provider state across
      // requests.
      return providerCache.get(sig);
    }

    FileComparator p;
    // Kinds 0 to 3 map to root, local or app, network and archive providers; name matters only for
    // kind 1.
    switch (kind) {
      case 0:
        p = new RootProvider(local);
        break;
      case 1:
        if ("view_app".equals(r.name))
          p = new AppProvider(local);
        else
          p = new LocalProvider(local);
        break;
      case 2:
        p = new NetworkProvider(local);
        break;
      case 3:
        p = new ArchiveProvider(local);
        break;
      default:
        // An unknown kind yields null and is not cached, so each later call with it runs the
        // switch again and returns null again.
        p = null;
    }

    if (p != null) {
      providerCache.put(sig, p);
    }

    return p;
  }

  /**
   * Tests whether "su" exists at all, which tells a value never set apart from a stored false that
   * isSuEnabled would report the same way.
   */
  public boolean hasSuPref() {
    Context context = FMApplication.getInstance();
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    return pref.contains("su");
  }

  public boolean isSuEnabled() {
    Context context = FMApplication.getInstance();
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    return pref.getBoolean("su", false);
  }

  /**
   * Saves first and then dispatches the change, so listeners reading the setting see the new
   * value.
   */
  public void setSuEnabled(boolean value) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean("su", value);
    editor.apply();
    FMApplication.getInstance().dispatchSettingChanged("su", value);
  }

  /**
   * Parses the path into a request and goes through the same cache as getProviderFor.
   */
  public FileComparator getProviderForPath(String p) {
    return getProviderFor(ProviderSpec.parse(p));
  }

  /**
   * Picks the server-list file by scheme: SMB, then the FTP family including SFTP, WebDAV and
   * FTPS, then drives; any other URL gives null.
   */
  private String serverPrefsName(String mUrl) {
    String prefName = null;
    boolean smb, ftp, dbx;
    smb = UrlPathUtils.isSmbUrl(mUrl);
    if (smb) {
      prefName = "prefs_server_list_smb";
    } else {
      ftp = UrlPathUtils.isFtpUrl(mUrl) ||
          UrlPathUtils.isSftpUrl(mUrl) ||
          UrlPathUtils.isDavUrl(mUrl) ||
          UrlPathUtils.isFtpsUrl(mUrl);
      if (ftp) {
        prefName = "prefs_server_list_ftp";
      } else {
        dbx = UrlPathUtils.isDriveUrl(mUrl);
        if (dbx) {
          prefName = "prefs_server_list_drive";
        }
      }
    }
    return prefName;
  }

  /**
   * Scans every key of the file and keeps the first match with a non-empty value; if only empty
   * matches exist, the last one seen is returned, and with no match the result is null.
   */
  private String findPrefValue(String prefName, String mUrl, Comparator<String> comparator) {
    String value = null;
    try {
      SharedPreferences prefs;
      if (StringHelper.isEmpty(prefName))
        prefs = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
      else
        prefs = FMApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
      Map<String, ?> pathServers = prefs.getAll();
      for (Map.Entry<String, ?> entry : pathServers.entrySet()) {
        String key = entry.getKey();
        if (comparator.compare(key, mUrl) == 0) {
          // A non-String value throws ClassCastException here, which the catch prints before
          // returning whatever was found earlier.
          value = (String) pathServers.get(key);
          if (StringHelper.isNotEmpty(value))
            break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  /**
   * Matches two URLs by the short name of their sub-URLs through compareByPath, not by the full
   * string.
   */
  private static Comparator<String> nameComparator = (s, s2) -> compareByPath(s, s2);

  /**
   * Converts all six server files to encoded keys and re-stores the FTP and network passwords
   * encoded; a caller then sets key_psd_encode through setPsdEncode.
   */
  public void migrateAll() {
    if (isPsdEncode()) return;
    migratePrefs("prefs_server_list_smb");
    migratePrefs("prefs_server_list_status");
    migratePrefs("prefs_server_list_ftp");
    migratePrefs("prefs_server_list_ftp_s");
    migratePrefs("prefs_server_list_ftp_t");
    migratePrefs("prefs_server_list_drive");
    String psd;
    String user;
    psd = getFtpPassword();
    user = getFtpUser();
    // While the flag is off, setFtpCredentials stores its argument unchanged, so the password is
    // encoded exactly once, here.
    if (psd != null)
      setFtpCredentials(user, StringHelper.encode(psd));
    psd = getNetPassword();
    if (psd != null)
      setNetPassword(StringHelper.encode(psd));
  }

  /**
   * Add an entry to the server store.
   */
  public void addServerEntry(String url, String ts) {
    // Goes through putServer with isScanned false, so there is no duplicate check and no status
    // entry, unlike addServer.
    putServer(url, ts, false);
  }

  public void addServer(final String url, String ts, boolean replace) {
    if (url == null)
      return;
    // Transient URLs are only announced to listeners as online and are not written to any file.
    if (UrlPathUtils.isTransientServerUrl(url)) {
      synchronized (listeners) {
        for (ServerListener sl : listeners) {
          sl.onServerChanged(url, true, 0);
        }
      }

      return;
    }
    String prefName = serverPrefsName(url);

    SharedPreferences prefs = FMApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    Map<String, ?> pathServers = prefs.getAll();
    boolean isExistRecord = false;
    if (!pathServers.isEmpty()) {
      // Every stored key is checked, so a match anywhere marks the server as already saved.
      for (String key : pathServers.keySet()) {
        // Stored keys go through UrlPathUtils.legalizeUrl before the comparison; url is used as given.
        if (url.equals(UrlPathUtils.legalizeUrl(key))) {
          isExistRecord = true;
        }
      }
    }
    // An existing record is rewritten only when replace is true; otherwise nothing is stored or
    // announced.
    if (!isExistRecord || replace) {
      SharedPreferences.Editor editor = prefs.edit();
      // The same key, encoded when the flag is on, is used for both the server list and the status
      // file, which is what removeConflictingStatus relies on.
      String key = isPsdEncode() ? UrlPathUtils.encodeUrl(url) : url;
      if (ts == null)
        ts = "";
      // A null text is stored as "", giving for instance "~~" followed by the current time in
      // milliseconds, which loadServerItems parses back.
      editor.putString(key, ts + "~~" + (new Date()).getTime());
      // When the text passes PassPhraseCheck, it is also saved as the device name under the raw
      // URL, the same key removeServerAndNotify uses to delete it.
      if (PassPhraseCheck.isValid(ts)) {
        putDeviceName(url, ts);
      }
      editor.apply();
      SharedPreferences prefsStatus = FMApplication.getInstance().getSharedPreferences("prefs_server_list_status", Context.MODE_PRIVATE);
      SharedPreferences.Editor statusEditor = prefsStatus.edit();
      // A status entry marks the server as scanned; isScannedServer checks only whether the key
      // exists, not the Boolean.
      statusEditor.putBoolean(key, true);
      statusEditor.apply();
      synchronized (listeners) {
        for (ServerListener sl : listeners) {
          sl.onServerChanged(url, true, 0);
        }
      }
      // Refreshes the server's root, the server itself, and the scanned-server list so every open
      // view picks up the new entry.
      EventBus.getInstance().refreshRoot(UrlPathUtils.getServerRoot(url));
      EventBus.getInstance().refresh(url);
      EventBus.getInstance().refreshRoot("scannedserver://");
    }
  }

  /**
   * Stores the list as one JSON array string and sets _key_hp_added, so getDefWinList does not
   * insert the home page again.
   */
  public void saveDefWinList(List<String> defaultWinList) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
    SharedPreferences.Editor editor = prefs.edit();
    JSONArray jsonArray = new JSONArray();
    for (int i = 0; i < defaultWinList.size(); i++) {
      jsonArray.put(defaultWinList.get(i));
    }
    editor.putString("key_def_win_list", jsonArray.toString());
    editor.putBoolean("_key_hp_added", true);
    editor.apply();

  }

  public void setDefStartWin(String fsString) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("key_def_start_win", fsString);
    editor.apply();
  }

  /**
   * Removes the server together with its drive and SFTP key material.
   */
  public void removeServer(String url) {
    removeServerAndNotify(url, true);
  }

  public void removeServerAndNotify(String url, boolean removeFromDrive) {
    if (url == null)
      return;
    boolean isScanned;
    // The scanned state is read before anything is removed so listeners get the state the server
    // had.
    isScanned = isScannedServer(url);
    // Listeners are told with mode 1 before the entry is removed from the file.
    synchronized (listeners) {
      for (ServerListener sl : listeners) {
        sl.onServerChanged(url, isScanned, 1);
      }
    }
    String prefeName = serverPrefsName(url);

    SharedPreferences prefs = FMApplication.getInstance().getSharedPreferences(prefeName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    String key = isPsdEncode() ? UrlPathUtils.encodeUrl(url) : url;
    editor.remove(key);
    editor.apply();
    // The device name is keyed by the raw URL, as addServer stores it, not by the encoded key.
    removeDeviceName(url);

    // After this entry is gone, the remaining drive entries are scanned for one with the same
    // service and account; only when none is left is the drive released through SyncManager.
    if (UrlPathUtils.isDriveUrl(url) && removeFromDrive) {
      // Check if this drive has another server //
      prefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_drive", Context.MODE_PRIVATE);
      String upName = UrlPathUtils.getAccountName(url);
      String hashCode = UrlPathUtils.getServiceName(url);
      if (upName == null || hashCode == null)
        return;
      boolean lastDevRec = true;
      Map<String, ?> pathServers = prefs.getAll();
      if (!pathServers.isEmpty()) {
        for (String path : pathServers.keySet()) {
          if (!UrlPathUtils.isDriveUrl(path))
            continue;
          String hashCode2 = UrlPathUtils.getServiceName(path);
          if (hashCode2.equals(hashCode)) {
            String name = UrlPathUtils.getAccountName(path);
            if (name != null && name.equals(upName)) {
              lastDevRec = false;
            }
          }
        }
      }
      if (lastDevRec)
        SyncManager.releaseDrive(url);
    }

    // The entry was already removed above, so only another stored server with the same short name
    // and a non-empty value keeps the private key and pass phrase from being deleted.
    if (removeFromDrive && UrlPathUtils.isSftpUrl(key)) {
      String p12 = findPrefValue(prefeName, key, nameComparator);
      if (StringHelper.isEmpty(p12)) {
        removeMatchingPrefs("prefs_sftp_private", key, nameComparator);
        removeMatchingPrefs("prefs_sftp_private_pass_phrases", key, nameComparator);
      }
    }

    // Removal is announced both under a path PathSplitter builds from the URL and under the
    // scanned-server list.
    EventBus.getInstance().notifyRemoved(url, PathSplitter.join(PathSplitter.split(url), 0));
    EventBus.getInstance().notifyRemoved(url, "scannedserver://");
  }

  /**
   * Removes only the status entry, so the server stays in its list but is no longer treated as
   * scanned; the key is legalized and then encoded when the flag is on.
   */
  public void removeServerEntry(String url) {
    if (url == null)
      return;
    SharedPreferences prefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_status", Context.MODE_PRIVATE);
    Map<String, ?> statuses = prefs.getAll();
    String key = UrlPathUtils.legalizeUrl(url);
    if (isPsdEncode())
      key = UrlPathUtils.encodeUrl(key);
    if (statuses.containsKey(key)) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.remove(key);
      editor.apply();
    }
    synchronized (listeners) {
      for (ServerListener sl : listeners) {
        sl.onServerChanged(url, false, 0);
      }
    }

    // URLs with more than two path pieces refresh the path joined from their pieces with argument
    // 1, while shorter ones refresh the URL itself.
    if (PathSplitter.split(url).size() > 2) {
      String parPath = PathSplitter.join(PathSplitter.split(url), 1);
      EventBus.getInstance().refresh(parPath);
    } else {
      EventBus.getInstance().refresh(url);
    }
    EventBus.getInstance().refreshRoot("scannedserver://");
  }

  /**
   * Overwrites the server's entry with no duplicate check and stamps the current time.
   */
  public void putServer(final String url, String ts, boolean isScanned) {
    if (url == null)
      return;
    String prefName = serverPrefsName(url);
    SharedPreferences prefs = FMApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    String key = url;
    if (isPsdEncode())
      key = UrlPathUtils.encodeUrl(key);
    if (ts == null)
      ts = "";
    editor.putString(key, ts + "~~" + (new Date()).getTime());
    editor.apply();
    // For a scanned server the status entry is dropped through removeServerEntry, which sends its
    // own notifications, so the rest of this method is skipped.
    if (isScanned) {
      removeServerEntry(url);
      return;
    }
    synchronized (listeners) {
      for (ServerListener sl : listeners) {
        sl.onServerChanged(url, false, 0);
      }
    }
    if (PathSplitter.split(url).size() > 2) {
      String parPath = PathSplitter.join(PathSplitter.split(url), 1);
      EventBus.getInstance().refreshChild(parPath, url);
    } else {
      EventBus.getInstance().refresh(url);
    }
    EventBus.getInstance().refreshRoot("scannedserver://");
  }

  /**
   * Encodes the URL when the flag is on and reports whether the status file has that key at all.
   */
  public boolean isScannedServer(String Purl) {
    if (Purl == null)
      return false;
    if (isPsdEncode()) {
      Purl = UrlPathUtils.encodeUrl(Purl);
    }
    SharedPreferences mUrlStatusPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_status", Context.MODE_PRIVATE);
    return mUrlStatusPrefs.contains(Purl);
  }

  public int getFtpTypeByPath(String Purl) {
    int type = 0;
    if (null == Purl) return type;
    String mPurl2 = Purl;
    try {
      SharedPreferences mUrlTypePrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_ftp_t", Context.MODE_PRIVATE);
      if (isPsdEncode()) {
        mPurl2 = UrlPathUtils.encodeUrl(Purl);
      }
      // Check with prefix
      Map<String, ?> allUrlTypes = mUrlTypePrefs.getAll();
      if (!allUrlTypes.isEmpty()) {
        for (String url : allUrlTypes.keySet()) {
          if (mPurl2.startsWith(url)) {
            Object localObject = allUrlTypes.get(url);
            // A non-Integer value is passed over and the search continues; any exception ends the
            // search with the default 0.
            if ((localObject instanceof Integer))
              return ((Integer) localObject);
          }
        }
      }
    } catch (Exception e) {

    }
    return type;
  }

  /**
   * isMode true collects FTPS, SFTP and FTP entries, false collects WebDAVS and WebDAV ones, from
   * the same prefs_server_list_ftp file; entries of the other group are skipped.
   */
  public void loadServerItems(List<FileItem> paramList, boolean isMode) {
    SharedPreferences mUrlServerPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_ftp", Context.MODE_PRIVATE);
    Map<String, ?> pathServers = mUrlServerPrefs.getAll();
    if (pathServers.isEmpty())
      return;
    for (String path : pathServers.keySet()) {
      Object localObject2 = pathServers.get(path);
      String[] values = splitServerValue(String.valueOf(localObject2));
      // Keys are decoded for display, and isScannedServer encodes them again for its own lookup.
      if (isPsdEncode()) path = UrlPathUtils.decodeUrl(path);
      ServerType type = null;
      if (isMode == true) {
        // The tests run in this order, so the first one that matches decides the type when a URL
        // passes several.
        if (UrlPathUtils.isFtpsUrl(path)) {
          type = ServerType.FTPS;
        } else if (UrlPathUtils.isSftpUrl(path)) {
          type = ServerType.SFTP;
        } else if (UrlPathUtils.isFtpUrl(path)) {
          type = ServerType.FTP;
        } else {
          continue;
        }
      } else {
        if (UrlPathUtils.isWebDavsUrl(path)) {
          type = ServerType.WEBDAVS;
        } else if (UrlPathUtils.isWebDavUrl(path)) {
          type = ServerType.WEBDAV;
        } else {
          continue;
        }
      }
      FileItem fileItem;
      if (!StringHelper.isEmpty(values[1])) {
        try {
          // A time that fails to parse is printed and the item is built without a time instead of
          // being dropped.
          long mTime = Long.parseLong(values[1]);
          fileItem = new ServerItem(path, type, values[0], mTime);
        } catch (NumberFormatException e) {
          e.printStackTrace();
          fileItem = new ServerItem(path, type, values[0]);
        }
      } else {
        fileItem = new ServerItem(path, type, values[0]);
      }
      if (isScannedServer(path)) {
        fileItem.putExtra("item_is_scanned_server", Boolean.TRUE);
      } else {
        fileItem.putExtra("item_is_scanned_server", Boolean.FALSE);
      }
      paramList.add(fileItem);
    }
  }


  /**
   * The saved servers' list ("scannedserver://"): SMB, then FTP, FTPS and SFTP, WebDAV, and the
   * drives.
   */
  @Override
  public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap params) {
    // folder, filter and params are not used; every call rebuilds the full list from preferences.
    List<FileItem> items = new ArrayList<>();
    loadSmbItems(items);
    loadFtpItems(items);
    loadUnscannedFtpItems(items);
    loadDriveItems(items);
    return items;
  }

  @Override
  public boolean exists(String path) {
    // Every path reports as existing.
    return true;
  }

  public void loadFtpItems(List<FileItem> items) {
    loadServerItems(items, true);
  }

  public void loadUnscannedFtpItems(List<FileItem> items) {
    loadServerItems(items, false);
  }

  /**
   * Adds the saved extensions to items and sorts the whole list, including entries the caller put
   * in before.
   */
  public void loadDocExtensions(List<String> items) {
    SharedPreferences docPrefs = FMApplication.getInstance().getSharedPreferences("prefs_doc_ext_list", Context.MODE_PRIVATE);
    Map<String, ?> docs = docPrefs.getAll();
    if (docs == null || docs.isEmpty()) {
      // The first time the file is empty, the default string is split on ";", each leading dot is
      // removed and each extension is saved as both key and value, e.g. ".pdf;.doc" gives pdf and
      // doc.
      if (isDocExtListEnabled()) {
        String strExtList = DefaultExtensions.getDocExtensions();
        String[] ExtList = strExtList.split(";");
        SharedPreferences.Editor editor = docPrefs.edit();
        for (int i = 0; i < ExtList.length; i++) {
          String ext = ExtList[i];
          if (ext.startsWith("."))
            ext = ext.substring(1);
          items.add(ext);
          editor.putString(ext, ext);
        }
        editor.apply();
        disableDocExtList();
      }
    } else {
      // Only keys are used; the stored values are not read.
      items.addAll(docs.keySet());
    }
    Collections.sort(items);
  }

  public void loadDriveItems(List<FileItem> items) {
    SharedPreferences drivePrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_drive", Context.MODE_PRIVATE);
    Map<String, ?> pathServers = drivePrefs.getAll();
    if (pathServers.isEmpty())
      return;
    for (String path : pathServers.keySet()) {
      Object localObject2 = pathServers.get(path);
      String[] values = splitServerValue(String.valueOf(localObject2));
      if (isPsdEncode()) path = UrlPathUtils.decodeUrl(path);
      // The item type comes from the service name in the URL, and entries whose name matches no
      // ServerType are left out.
      ServerType type = ServerType.fromServiceName(UrlPathUtils.getServiceName(path));
      if (type != null) {
        if (!StringHelper.isEmpty(values[1])) {
          // StringHelper.toLong converts the time here, where the FTP loader uses Long.parseLong
          // with a catch.
          items.add(new ServerItem(path, type, values[0], StringHelper.toLong(values[1])));
        } else {
          items.add(new ServerItem(path, type, values[0]));
        }
      }
    }
  }

  public void loadSmbItems(List<FileItem> items) {
    SharedPreferences smbPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_smb", Context.MODE_PRIVATE);
    Map<String, ?> pathServers = smbPrefs.getAll();
    if (pathServers.isEmpty())
      return;
    for (String path : pathServers.keySet()) {
      Object localObject2 = pathServers.get(path);
      // Holds the stored "<text>~~<millis>" value, not a URL.
      String smbUrl = String.valueOf(localObject2);
      if (isPsdEncode()) path = UrlPathUtils.decodeUrl(path);
      boolean is_anonymous = false;
      String username = UrlPathUtils.getUsername(path);
      String password = UrlPathUtils.getPassword(path);
      if ("~ANONYMOUS".equals(username) && "~ANONYMOUS".equals(password)) {
        path = "smb://" + UrlPathUtils.getHost(path) + "/";
        is_anonymous = true;
      }
      String[] values = splitServerValue(smbUrl);
      // An empty display text falls back to the host name.
      if (StringHelper.isEmpty(values[0])) {
        values[0] = UrlPathUtils.getHost(path);
      }
      FileItem fileItem;
      if (!StringHelper.isEmpty(values[1])) {
        fileItem = new ServerItem(path, ServerType.SMB, values[0], Long.parseLong(values[1]));
      } else {
        fileItem = new ServerItem(path, ServerType.SMB, values[0]);
      }
      if (isScannedServer(path)) {
        fileItem.putExtra("item_is_scanned_server", Boolean.TRUE);
      } else {
        fileItem.putExtra("item_is_scanned_server", Boolean.FALSE);
      }
      fileItem.putExtra("item_is_anonymous", is_anonymous);
      // The device name is looked up under the path as shown, which for anonymous entries is the
      // rewritten host-only URL.
      String deviceName = getDeviceName(path);
      if (!StringHelper.isEmpty(deviceName))
        fileItem.putExtra("device_name", deviceName);
      items.add(fileItem);
    }
  }

  /**
   * commit, unlike the apply used elsewhere, writes to disk before returning, so the flag is
   * stored by the time the call ends.
   */
  public void setPsdEncode(boolean bT) {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor edit = prefers.edit();
    edit.putBoolean("key_psd_encode", bT);
    edit.commit();
  }

  /**
   * Compares the short names of both sub-URLs; if either sub-URL is empty the result is -1, so
   * such URLs never compare equal, even to themselves.
   */
  private static int compareByPath(String p1, String p2) {
    String subUrl1 = UrlPathUtils.getSubUrl(p1);
    String subUrl2 = UrlPathUtils.getSubUrl(p2);
    if (StringHelper.isNotEmpty(subUrl1) && StringHelper.isNotEmpty(subUrl2)) {
      String shortName1 = UrlPathUtils.getShortName(subUrl1);
      String shortName2 = UrlPathUtils.getShortName(subUrl2);
      return shortName1.compareTo(shortName2);
    }
    return -1;
  }

  /**
   * Returns true when any stored key in the URL's server file is a prefix of the URL, encoded
   * first when the flag is on.
   */
  public boolean isServerPathPrefixed(String url) {
    if (url == null) return false;
    String name = serverPrefsName(url);
    String Purl = url;
    if (isPsdEncode()) {
      Purl = UrlPathUtils.encodeUrl(Purl);
    }
    SharedPreferences mUrlServerPrefs = FMApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    // Check with prefix
    Map<String, ?> allFtpServer = mUrlServerPrefs.getAll();
    if (!allFtpServer.isEmpty()) {
      for (String ftpServer : allFtpServer.keySet()) {
        if (Purl.startsWith(ftpServer))
          return true;
      }
    }
    return false;
  }

  /**
   * The first stored key that prefixes the URL decides; a non-Boolean value stops the search, and
   * no match or a null URL gives the default true.
   */
  public boolean isFtpSecure(String url) {
    if (isPsdEncode()) url = UrlPathUtils.encodeUrl(url);
    if (url == null)
      return true;
    SharedPreferences ftpSPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_ftp_s", Context.MODE_PRIVATE);
    Map<String, ?> allUrlTypes = ftpSPrefs.getAll();
    if (!allUrlTypes.isEmpty()) {
      for (String path : allUrlTypes.keySet()) {
        if (url.startsWith(path)) {
          Object value = allUrlTypes.get(path);
          if (value instanceof Boolean) {
            return (Boolean) value;
          }
          break;
        }
      }
    }
    return true;
  }

  /**
   * Stored under the exact key, encoded when the flag is on, which is the form isFtpSecure matches
   * as a prefix.
   */
  public void setFtpSecure(String mUrl, boolean isSecure) {
    SharedPreferences ftpSPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_ftp_s", Context.MODE_PRIVATE);
    SharedPreferences.Editor editter = ftpSPrefs.edit();
    String key = isPsdEncode() ? UrlPathUtils.encodeUrl(mUrl) : mUrl;
    editter.putBoolean(key, isSecure);
    editter.apply();
  }

  /**
   * Stored under the exact key that getFtpTypeByPath matches as a prefix and getFtpTypeByPrefix
   * looks up directly.
   */
  public void setFtpType(String mUrl, int type) {
    SharedPreferences ftpTPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_ftp_t", Context.MODE_PRIVATE);
    String key = isPsdEncode() ? UrlPathUtils.encodeUrl(mUrl) : mUrl;
    SharedPreferences.Editor editter = ftpTPrefs.edit();
    editter.putInt(key, type);
    editter.apply();
  }

  /**
   * First finds a server key that prefixes the URL or is prefixed by it, the last such key in
   * iteration winning, then reads that key's exact Integer from the type file; no match gives 0.
   */
  public int getFtpTypeByPrefix(String url) {
    int type = 0;
    if (null == url) return type;
    if (isPsdEncode())
      url = UrlPathUtils.encodeUrl(url);
    String matched = null;
    SharedPreferences mUrlServerPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_ftp", Context.MODE_PRIVATE);
    Map<String, ?> pathServers = mUrlServerPrefs.getAll();
    for (Map.Entry<String, ?> entry : pathServers.entrySet()) {
      String key = entry.getKey();
      if (url.startsWith(key) || key.startsWith(url))
        matched = key;
    }
    if (matched == null)
      return type;
    SharedPreferences mUrlTypePrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_ftp_t", Context.MODE_PRIVATE);
    Map<String, ?> allUrlTypes = mUrlTypePrefs.getAll();
    if (!allUrlTypes.isEmpty()) {
      if (allUrlTypes.containsKey(matched)) {
        Object localObject = allUrlTypes.get(matched);
        if (localObject instanceof Integer)
          return ((Integer) localObject);
      }
    }
    return type;
  }

  /**
   * The stored password is decoded only when the flag is on; a missing key returns null without
   * decoding.
   */
  public String getFtpPassword() {
    String result;
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    result = prefs.getString("key_ftp_svr_psd", null);
    if (result == null)
      return result;
    if (isPsdEncode())
      result = StringHelper.decode(result);
    return result;
  }

  /**
   * The user name is stored as given and needs no decoding.
   */
  public String getFtpUser() {
    String result;
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    result = prefs.getString("key_ftp_svr_user", null);
    return result;
  }

  /**
   * Decoded the same way as the FTP password.
   */
  public String getNetPassword() {
    String result;
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    result = prefs.getString("key_net_psd", null);
    if (result == null)
      return result;
    if (isPsdEncode())
      result = StringHelper.decode(result);
    return result;
  }


  /**
   * Defaults to "UTF-8" when never set.
   */
  public String getFtpCharset() {
    String result;
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    result = prefs.getString("key_ftp_svr_charset", "UTF-8");
    return result;
  }

  /**
   * Defaults to "/sdcard" when never set.
   */
  public String getFtpRoot() {

    String result;
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    result = prefs.getString("key_ftp_svr_root", "/sdcard");
    return result;
  }

  /**
   * getInt throws if the key holds another type; the catch keeps the default 4552.
   */
  public int getFtpPort() {
    int port = 4552;
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    try {
      port = prefs.getInt("key_ftp_svr_port", 4552);
    } catch (Exception e) {

    }
    return port;
  }

  /**
   * Read back by getFtpCharset.
   */
  public void setFtpCharset(String charset) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editter = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editter.putString("key_ftp_svr_charset", charset);
    editter.apply();
  }

  public void setFtpRoot(String root) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editter = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editter.putString("key_ftp_svr_root", root);
    editter.apply();
  }

  public void setFtpPort(int port) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editter = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editter.putInt("key_ftp_svr_port", port);
    editter.apply();
  }

  /**
   * The key is the path appended to a fixed prefix, which isNextcloudSsl must build the same way.
   */
  public void setNextcloudSsl(String path, boolean availSsl) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editter = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editter.putBoolean("key_custom_nextcloud_need_ssl_for_" + path, availSsl);
    editter.apply();
  }

  /**
   * A null password is stored as null, which Android's putString treats like removing the key;
   * otherwise it is encoded when the flag is on.
   */
  public void setFtpCredentials(String user, String password) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editter = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editter.putString("key_ftp_svr_user", user);
    if (password != null) {
      if (isPsdEncode()) password = StringHelper.encode(password);
    }
    editter.putString("key_ftp_svr_psd", password);
    editter.apply();
  }

  /**
   * Uses the same null and encoding rules as setFtpCredentials.
   */
  public void setNetPassword(String password) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editter = PreferenceManager.getDefaultSharedPreferences(context).edit();
    if (password != null) {
      if (isPsdEncode()) password = StringHelper.encode(password);
    }
    editter.putString("key_net_psd", password);
    editter.apply();
  }

  /**
   * Off unless set.
   */
  public boolean isAutoClear() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("auto_clear", false);
  }


  public boolean isToolbarShowName() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_toolbar_show_name", true);
  }

  public boolean isShowDiskUsage() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_show_disk_u", true);
  }

  public boolean isShowNomedia() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_show_nomedia", false);
  }

  /**
   * Returns defPath when no start window is stored.
   */
  public String getDefStartWin(String defPath) {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getString("key_def_start_win", defPath);

  }

  /**
   * With no saved list the result is ["#home_page#", "#home#"], which is not stored; a saved list
   * gets "#home_page#" prepended and saved once, since saveDefWinList sets _key_hp_added.
   */
  public ArrayList<String> getDefWinList() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String jsontext = prefs.getString("key_def_win_list", null);
    ArrayList<String> defList = new ArrayList<>();
    if (jsontext != null) {
      boolean isHomePageAdded = prefs.getBoolean("_key_hp_added", false);
      try {
        JSONArray jsonArray = new JSONArray(jsontext);
        for (int i = 0; i < jsonArray.length(); i++) {
          String jsonItem = jsonArray.getString(i);
          defList.add(jsonItem);
        }
        if (!isHomePageAdded && !defList.contains("#home_page#")) {
          defList.add(0, "#home_page#");
          saveDefWinList(defList);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      defList.add("#home_page#");
      defList.add("#home#");
    }
    return defList;

  }

  /**
   * Starts from the public Downloads directory when external storage is mounted, or
   * "/sdcard/Download" otherwise; a non-empty key_download_path in prefs_common takes precedence.
   */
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
      // The directory is created when missing, and the path is returned whether or not mkdirs
      // succeeds.
      download.mkdirs();
    }
    return result;
  }

  public void setDownloadPath(String path) {
    // Null or empty paths are ignored, so getDownloadPath keeps its fallback.
    if (null == path || 0 == path.length()) return;
    SharedPreferences prefCommon = FMApplication.getInstance().getSharedPreferences("prefs_common", Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = prefCommon.edit();
    edit.putString("key_download_path", path);
    edit.apply();
    FMApplication.getInstance().dispatchSettingChanged("key_download_path", path);
  }

  /**
   * A stored bt_path is used if non-empty; when the directory is missing and can't be created,
   * "/sdcard/" is returned instead.
   */
  public String getBtPath() {
    String btPath = "/sdcard/";
    SharedPreferences prefCommon = FMApplication.getInstance().getSharedPreferences("prefs_common", Context.MODE_PRIVATE);
    Map<String, ?> pathServers = prefCommon.getAll();
    if (!pathServers.isEmpty() && pathServers.containsKey("bt_path")) {
      String path = (String) pathServers.get("bt_path");
      if (!TextUtils.isEmpty(path)) {
        btPath = path;
      }
    }
    File fPath = new File(btPath);
    if (!fPath.exists())
      return fPath.mkdirs() ? btPath : "/sdcard/";
    return btPath;
  }

  /**
   * Generic access to any Boolean in the default preferences.
   */
  public boolean getBooleanPref(String key, boolean def) {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean(key, def);

  }

  public void setBooleanPref(String key, boolean bValue) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    edit.putBoolean(key, bValue);
    edit.apply();
  }

  public boolean isHideToolbarEnabled() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_enable_hide_toolbar", false);
  }

  public void setHideToolbar(boolean isHide) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    edit.putBoolean("key_enable_hide_toolbar", isHide);
    edit.apply();
  }


  public boolean isBtTurnoffEnabled() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_bt_turnoff", true);
  }

  public int getFileDlgSort() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(context);
    return prefer.getInt("key_file_dlg_sort", 0);
  }

  /**
   * The key joins path, key and a suffix, e.g. "/sdcard" and "img" give
   * "/sdcard_img_search_def_index"; a read failure gives 0.
   */
  public int getSearchDefIndex(String path, String key) {
    try {
      Context context = FMApplication.getInstance();
      SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(context);
      return prefer.getInt(path + "_" + key + "_search_def_index", 0);
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Must build the key the same way getSearchDefIndex does.
   */
  public void setSearchDefIndex(String path, String key, int index) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    edit.putInt(path + "_" + key + "_search_def_index", index);
    edit.apply();
  }

  public boolean isShowSearchEngine() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_show_search_engine", true);
  }

  public void setShowSearchEngine(boolean isShow) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    edit.putBoolean("key_show_search_engine", isShow);
    edit.apply();
    FMApplication.getInstance().dispatchSettingChanged("key_show_search_engine", isShow);
  }

  /**
   * Reads through readLongPref, so a value stored as a string still yields a number.
   */
  public long getLongPref(String prefName, long defValue) {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
    return readLongPref(pref, prefName, defValue);
  }

  public long getLogClearTime() {
    // -1 means the log has never been cleared.
    return getLongPref("key_log_clear_time", -1);
  }

  public void markLogCleared() {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
    // Stores the current time in milliseconds.
    putLongPref(pref, "key_log_clear_time", (new Date()).getTime());
  }

  public void putLongPref(SharedPreferences pref, String prefName, long paramLong) {
    SharedPreferences.Editor localEditor = pref.edit();
    localEditor.putLong(prefName, paramLong);
    localEditor.apply();
  }

  /**
   * getLong throws when the value was stored as a String; the fallback parses that string, e.g.
   * "123" gives 123, and if both fail defValue is returned.
   */
  public long readLongPref(SharedPreferences paramSharedPreferences, String paramString, long defValue) {
    try {
      return paramSharedPreferences.getLong(paramString, defValue);
    } catch (Exception localException1) {
      localException1.printStackTrace();
      try {
        String str = paramSharedPreferences.getString(paramString, String.valueOf(defValue));
        return Long.parseLong(str);
      } catch (Exception localException2) {
        localException2.printStackTrace();
      }
    }
    return defValue;
  }

  /**
   * The key is the app name followed by "_app_uuid"; getAppUuid and removeAppUuid build the same
   * key.
   */
  public void setAppUuid(String appName, String uuid) {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefers.edit();
    editor.putString(appName + "_app_uuid", uuid);
    editor.apply();
  }

  public String getAppUuid(String appName) {
    Context mContext = FMApplication.getInstance();
    SharedPreferences mPrf = PreferenceManager.getDefaultSharedPreferences(mContext);
    String value = mPrf.getString(appName + "_app_uuid", null);
    if (null == value) return null;
    return value;
  }

  public void removeAppUuid(String appName) {
    Context mContext = FMApplication.getInstance();
    SharedPreferences mPrf = PreferenceManager.getDefaultSharedPreferences(mContext);
    SharedPreferences.Editor editor = mPrf.edit();
    editor.remove(appName + "_app_uuid");
    editor.apply();
  }

  public boolean isFirstUnlockPage() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getBoolean("key_first_unlock_page", true);
  }

  /**
   * After this, isFirstUnlockPage reports false.
   */
  public void markUnlockPageSeen() {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean("key_first_unlock_page", false);
    editor.apply();
  }

  /**
   * Uses the device's locale and user settings for the date pattern.
   */
  public DateFormat getDateFormat() {
    return android.text.format.DateFormat.getDateFormat(FMApplication.getInstance());
  }

  public DateFormat getTimeFormat() {
    return android.text.format.DateFormat.getDateFormat(FMApplication.getInstance());
  }

  public boolean isRemoteSyncEnabled() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_enable_remote_sync", true);
  }

  /**
   * The credential is stored as text under the uid itself in the default preferences; missing text
   * or a parse failure gives null.
   */
  public DbxCredential getDropboxCredential(String uid) {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    String cred = prefers.getString(uid, null);
    if (cred == null) return null;
    try {
      return DbxCredential.Reader.readFully(cred);
    } catch (JsonReadException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * The round trip relies on toString producing text that DbxCredential.Reader.readFully accepts.
   */
  public void setDropboxCredential(String uid, DbxCredential dbxCredential) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    edit.putString(uid, dbxCredential.toString());
    edit.apply();
  }

  public boolean isVraEnabled() {
    return true;
  }

  public boolean isBackupAppCache() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_backup_app_cache", false);
  }

  public void setToolFileName(String fileName) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    edit.putString("key_tool_file_name", fileName);
    edit.apply();
  }

  public String getToolFileName() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getString("key_tool_file_name", null);

  }

  /**
   * Getter and setter share the key spelled "key_apk_icon_cahce_moved"; changing the spelling in
   * one place would lose the stored value.
   */
  public boolean isApkIconCacheMoved() {
    Context context = FMApplication.getInstance();
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_apk_icon_cahce_moved", false);
  }

  public void setApkIconCacheMoved(boolean isMoved) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    edit.putBoolean("key_apk_icon_cahce_moved", isMoved);
    edit.apply();
  }

  public boolean isShowWinBtn() {
    Context context = FMApplication.getInstance();
    boolean ret = true;
    boolean needReset = true;
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    try {
      // Reading through getAll avoids the ClassCastException getBoolean would throw for a value of
      // another type.
      Object val = prefers.getAll().get("key_show_win_btn");
      if (!(val instanceof Boolean)) {
        ret = true;
      } else {
        ret = (boolean) val;
        needReset = false;
      }
    } catch (NullPointerException e) {
    }
    // A missing or non-Boolean value is replaced by true, so later reads find a proper Boolean.
    if (needReset) {
      SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
      edit.putBoolean("key_show_win_btn", true);
      edit.apply();
    }
    return ret;
  }

  public boolean isShowSelectBtn() {
    boolean ret = false;
    boolean needReset = true;
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    try {
      // Same scheme as isShowWinBtn, but the default and the repaired value are false.
      Object val = prefers.getAll().get("key_show_select_btn");
      if ((val instanceof Boolean)) {
        ret = (boolean) val;
        needReset = false;
      }
    } catch (NullPointerException e) {
      needReset = true;
    }
    if (needReset) {
      SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
      edit.putBoolean("key_show_select_btn", false);
      edit.apply();
    }
    return ret;
  }

  /**
   * The key is "virtual_showbks_" plus the service name, true when unset.
   */
  public boolean isVirtualShowBks(String svcName) {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    String preName = "virtual_showbks_" + svcName;
    return prefers.getBoolean(preName, true);
  }

  public void setVirtualShowBks(String svcName, boolean value) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    String preName = "virtual_showbks_" + svcName;
    edit.putBoolean(preName, value);
    edit.apply();
  }

  public boolean isRealTimeMonitor() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_real_time_monitor", false);
  }

  public boolean isMultiThreadEnabled() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_enable_multi_thread", false);
  }

  public boolean isRootAutoInstall() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_root_auto_install", false);
  }

  /**
   * Finds the exact key, encoded when the flag is on, in the URL's server file and returns the
   * text before "~~" in its value; no match gives null.
   */
  public String getServerPassword(final String p) {
    if (p == null)
      return null;
    String value = null;
    String name = serverPrefsName(p);
    String Purl = p;
    if (isPsdEncode()) {
      Purl = UrlPathUtils.encodeUrl(p);
    }
    SharedPreferences prefs = FMApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    Map<String, ?> pathServers = prefs.getAll();
    if (!pathServers.isEmpty()) {
      for (String tPath : pathServers.keySet()) {
        if (Purl.equals(tPath)) {
          try {
            value = prefs.getString(tPath, null);
            value = splitServerValue(value)[0];
            break;
          } catch (ClassCastException e) {
            e.printStackTrace();
          }
        }
      }
    }
    return value;
  }

  /**
   * A stored key that prefixes the URL wins first; without one, the key is looked up by short name
   * through findPrefValue.
   */
  public String getSftpPrivateKey(final String p) {
    if (p == null)
      return null;
    try {
      String Purl = p;
      SharedPreferences mUrlPrivateKeyPrefs = FMApplication.getInstance().getSharedPreferences("prefs_sftp_private", Context.MODE_PRIVATE);
      if (isPsdEncode()) {
        Purl = UrlPathUtils.encodeUrl(p);
      }
      // Check with prefix
      Map<String, ?> allpathName = mUrlPrivateKeyPrefs.getAll();
      if (!allpathName.isEmpty()) {
        for (String pathName : allpathName.keySet()) {
          if (Purl.startsWith(pathName)) {
            Object localObject = allpathName.get(pathName);
            return String.valueOf(localObject);
          }
        }
      }
      return findPrefValue("prefs_sftp_private", Purl, nameComparator);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Finds the server key that prefixes the URL or is prefixed by it, then reads that exact key
   * from the private-key file, falling back to a short-name match.
   */
  public String getSftpKeyFromServer(final String p) {
    if (p == null)
      return null;
    try {
      String Purl = p;
      if (isPsdEncode()) {
        Purl = UrlPathUtils.encodeUrl(p);
      }
      SharedPreferences mUrlServerPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_ftp", Context.MODE_PRIVATE);
      Map<String, ?> pathServers = mUrlServerPrefs.getAll();
      String matched = null;
      for (Map.Entry<String, ?> entry : pathServers.entrySet()) {
        String key = entry.getKey();
        if (Purl.startsWith(key) || key.startsWith(Purl))
          matched = key;
      }
      if (matched == null)
        return null;
      SharedPreferences mUrlPrivateKeyPrefs = FMApplication.getInstance().getSharedPreferences("prefs_sftp_private", Context.MODE_PRIVATE);
      Map<String, ?> allpathName = mUrlPrivateKeyPrefs.getAll();
      if (!allpathName.isEmpty()) {
        if (allpathName.containsKey(matched)) {
          return (String) allpathName.get(matched);
        }
      }
      return findPrefValue("prefs_sftp_private", Purl, nameComparator);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * An empty key removes the entry instead of storing an empty string.
   */
  public void setSftpPrivateKey(String pathName, String key) {
    SharedPreferences mUrlPrivateKeyPrefs = FMApplication.getInstance().getSharedPreferences("prefs_sftp_private", Context.MODE_PRIVATE);
    if (isPsdEncode()) {
      pathName = UrlPathUtils.encodeUrl(pathName);
    }
    SharedPreferences.Editor pathEditer = mUrlPrivateKeyPrefs.edit();
    if (StringHelper.isEmpty(key)) {
      pathEditer.remove(pathName);
    } else
      pathEditer.putString(pathName, key);
    pathEditer.apply();
  }

  /**
   * Resolves the server key the same way as getSftpKeyFromServer, but reads the pass-phrase file.
   */
  public String getSftpPassPhrase(final String p) {
    if (p == null)
      return null;
    try {
      String Purl = p;
      if (isPsdEncode()) {
        Purl = UrlPathUtils.encodeUrl(p);
      }
      SharedPreferences mUrlServerPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_ftp", Context.MODE_PRIVATE);
      Map<String, ?> pathServers = mUrlServerPrefs.getAll();
      String matched = null;
      for (Map.Entry<String, ?> entry : pathServers.entrySet()) {
        String key = entry.getKey();
        if (Purl.startsWith(key) || key.startsWith(Purl))
          matched = key;
      }
      if (null == matched)
        return null;
      SharedPreferences mUrlPrivateKeyPrefs = FMApplication.getInstance().getSharedPreferences("prefs_sftp_private_pass_phrases", Context.MODE_PRIVATE);
      Map<String, ?> allpathName = mUrlPrivateKeyPrefs.getAll();
      if (!allpathName.isEmpty()) {
        if (allpathName.containsKey(matched)) {
          return (String) allpathName.get(matched);
        }
      }
      return findPrefValue("prefs_sftp_private_pass_phrases", Purl, nameComparator);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Empty pass phrases remove the entry, as in setSftpPrivateKey.
   */
  public void setSftpPassPhrase(String pathName, String key) {
    SharedPreferences mUrlPrivateKeyPrefs = FMApplication.getInstance().getSharedPreferences("prefs_sftp_private_pass_phrases", Context.MODE_PRIVATE);
    if (isPsdEncode()) {
      pathName = UrlPathUtils.encodeUrl(pathName);
    }
    SharedPreferences.Editor pathEditer = mUrlPrivateKeyPrefs.edit();
    if (StringHelper.isEmpty(key)) {
      pathEditer.remove(pathName);
    } else
      pathEditer.putString(pathName, key);
    pathEditer.apply();
  }

  /**
   * Updates the value of an existing exact key only; a URL with no stored entry is not added.
   */
  public void updateServerEntry(String url, String value) {
    if (url == null)
      return;
    String prefName = serverPrefsName(url);
    SharedPreferences prefs = FMApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    String key = isPsdEncode() ? UrlPathUtils.encodeUrl(url) : url;
    Map<String, ?> tMap = prefs.getAll();
    if (!tMap.isEmpty()) {
      // ensure matched when enable encode //
      String mUrl = key;
      for (String tPath : tMap.keySet()) {
        if (!mUrl.equals(tPath))
          continue;
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null)
          value = "";
        editor.putString(tPath, value + "~~" + (new Date()).getTime());
        editor.apply();
        SharedPreferences mUrlStatusPrefs = FMApplication.getInstance().getSharedPreferences("prefs_server_list_status", Context.MODE_PRIVATE);
        Map<String, ?> statuses = mUrlStatusPrefs.getAll();
        // The status entry is removed under the legalized stored key and committed synchronously.
        String legalizedUrl = UrlPathUtils.legalizeUrl(tPath);
        if (statuses.containsKey(legalizedUrl)) {
          SharedPreferences.Editor statusEditer = mUrlStatusPrefs.edit();
          statusEditer.remove(legalizedUrl);
          statusEditer.commit();
        }
        break;
      }
      String schema;
      schema = UrlPathUtils.getScheme(url);
      if (UrlPathUtils.isWebDavsUrl(url) || UrlPathUtils.isWebDavUrl(url)
          || UrlPathUtils.isFtpsUrl(url) || UrlPathUtils.isSftpUrl(url)
          || UrlPathUtils.isFtpUrl(url)) {
        schema = "ftp";
      }
      schema = schema + "://";
      // The refresh runs whenever the file is non-empty, even if no key matched.
      EventBus.getInstance().refreshRoot(schema);
      EventBus.getInstance().refreshRoot("scannedserver://");
    }
  }

  /**
   * The client id is used as given; addServer passes the raw URL.
   */
  public void putDeviceName(String mClientId, String newName) {
    SharedPreferences prefName = FMApplication.getInstance().getSharedPreferences("prefs_device_name", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefName.edit();
    editor.putString(mClientId, newName);
    editor.apply();
  }

  public String getDeviceName(String mClientId) {
    SharedPreferences prefName = FMApplication.getInstance().getSharedPreferences("prefs_device_name", Context.MODE_PRIVATE);
    return prefName.getString(mClientId, null);
  }

  public void removeDeviceName(String mClientId) {
    SharedPreferences prefName = FMApplication.getInstance().getSharedPreferences("prefs_device_name", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefName.edit();
    editor.remove(mClientId);
    editor.apply();
  }


  /**
   * root_path from prefs_common wins over UrlPathUtils.getRootPath. The result must be an existing
   * directory, else "/sdcard/". When AppConfig.restrictRootPath is set, "/" is also replaced by
   * "/sdcard/".
   */
  public String getDefaultRootPath() {
    String defPath = "/sdcard/";

    // Computed even when root_path is set, and used only when it is not.
    String gRootPath = UrlPathUtils.getRootPath(defPath);
    String path = getRootPathPref();
    if (path == null)
      path = gRootPath;
    File rootPath = new File(path);
    if (rootPath.exists() && rootPath.isDirectory()) {
      // An existing directory is normalized to its absolute path; a missing or non-directory path
      // falls back to "/sdcard/".
      path = rootPath.getAbsolutePath();
    } else {
      path = defPath;
    }
    if (AppConfig.restrictRootPath && path.equals("/")) {
      path = defPath;
    }
    return path;
  }

  public void setXlargeLayout(boolean val) {
    Context context = FMApplication.getInstance();
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor edit = pref.edit();
    edit.putBoolean("is_xlarge_layout", val);
    edit.apply();
  }

  public boolean isFtpServerAutoExit() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("pref_key_ftp_server_auto_exit", false);
  }

  /**
   * Off by default, so keys stay raw until setPsdEncode(true).
   */
  public boolean isPsdEncode() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_psd_encode", false);
  }

  /**
   * The argument itself is the key; "view_local" defaults to "0200" and every other key to "0031".
   */
  public String getViewCode(String arg) {
    String value = "0031";
    if (arg.equals("view_local"))
      value = "0200";
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getString(arg, value);
  }

  public boolean isVisibleAudio() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_visible_audio", false);
  }

  public String getContentChooserPath() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    // Empty string when no path is stored.
    return prefers.getString("key_l_content_chooser_path", "");
  }

  public void setContentChooserPath(String path) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    edit.putString("key_l_content_chooser_path", path);
    edit.apply();
  }

  public String getRootMountList() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getString("key_root_mount_list", "");
  }

  public boolean isCloseNotification() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_close_noti", false);
  }

  public boolean isPlaylistInSdcard() {
    Context context = FMApplication.getInstance();
    SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(context);
    return prefers.getBoolean("key_playlist_in_sdcard", true);
  }

  public void setPlaylistInSdcard(boolean value) {
    Context context = FMApplication.getInstance();
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
    edit.putBoolean("key_playlist_in_sdcard", value);
    edit.apply();
  }

  /**
   * The key is a fixed prefix plus the path; 0 means no time is stored.
   */
  public long getCleanTime(String path) {
    String key = "key_clean_time_path_" + path;
    return getLongPref(key, 0);
  }

  public boolean isNextcloudSsl(String svr) {
    Context context = FMApplication.getInstance();
    String key = "key_custom_nextcloud_need_ssl_for_" + svr;
    // Reads the key setNextcloudSsl writes, false when unset.
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
  }
}
