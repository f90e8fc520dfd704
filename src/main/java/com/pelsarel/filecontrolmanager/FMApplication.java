package com.pelsarel.filecontrolmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.WorkerThread;
import androidx.multidex.MultiDex;

import com.pelsarel.access.monitor.KAWork;
import com.pelsarel.access.service.FMPathScanService;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolmanager.ui.notification.ProgressNotification;
import com.pelsarel.filecontrolprovider.impl.netfs.box.BoxFileCache;
import com.pelsarel.filecontrolprovider.impl.netfs.mega.MegaFileSystem;

import app.core.ApkSource;
import app.core.AppModules;
import app.core.ArchiveListSource;
import app.core.BackgroundService;
import app.core.BackgroundTask;
import app.core.BookSource;
import app.core.CategoryIndexWriter;
import app.core.DirectoryHelper;
import app.core.EventBus;
import app.core.FileAccessBridge;
import app.core.FileEventReporter;
import app.core.FileMonitor;
import app.core.FileProvider;
import app.core.FileProviderHelper;
import app.core.DavFileSystem;
import app.core.FlashAirProvider;
import app.core.FtpFileOperations;
import app.core.SftpFileOperations;
import app.core.SingletonFactory;
import app.core.SmbFileSource;
import app.core.GalleryProvider;
import app.core.HostActivity;
import app.core.HttpProvider;
import app.core.ImageLoader;
import app.core.LaunchGuard;
import app.core.LocalMediaProvider;
import app.core.MainProcessInitializer;
import app.core.AppFolderProvider;
import app.core.AppSource;
import app.core.MediaStoreVideoProvider;
import app.core.MusicProvider;
import app.core.NativeRootClient;
import app.core.NotificationConfig;
import app.core.PathHelper;
import app.core.PathUtils4;
import app.core.PlatformSetup;
import app.core.PreferenceListener;
import app.core.ProcessInitializer;
import app.core.SearchFileSystem;
import app.core.ServerStore;
import app.core.YandexDiskDriver;
import app.core.StartupTasks;
import app.core.StoragePaths;
import app.core.ThemeHelper;
import app.core.ViewSettings;
import app.core.WatchPaths;
import app.core.WatchRequest;
import app.core.WatchService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主应用程序类（单例设计）
 */
public class FMApplication extends Application implements HostActivity {

  /**
   * Refreshed from ServerStore whenever the key_real_time_monitor setting is dispatched.
   */
  public static boolean downloadMonitoringEnabled = true;
  /**
   * Set at the start of onCreate and null before that.
   */
  private static volatile FMApplication instance; // 单例对象
  /**
   * Guarded by its own monitor; dispatch iterates over a copy.
   */
  private final List<PreferenceListener> listeners = new ArrayList<>(); // 偏好事件监听器列表
  public boolean settingsLoaded;
  private PackageManager packageManager; // 包管理器
  private Handler mainHandler; // 主线程处理器
  private boolean initialized; // 初始化标志
  private boolean sleeping = false; // 休眠模式标志
  private boolean startLocked = false;
  private boolean hiddenLocked = false;
  private boolean mainProcess = false; // 主进程标志
  private String processName = null; // 进程名
  /**
   * Membership is exact string equality, with no path normalization.
   */
  private final List<String> trustedPaths = new ArrayList<>(); // 信任路径列表
  private BackgroundService backgroundTask; // 后台任务

  private boolean resumed; // Activity是否在前台
  /**
   * Incremented on start and decremented on stop, so it counts started activities.
   */
  private int activeActivityCount;
  private Activity currentActivity; // 当前Activity
  /**
   * -1 means no activity has paused yet, which suppresses the refresh on resume.
   */
  private long lastPausedTime = -1L;
  private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
      currentActivity = activity;
      activeActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
      currentActivity = activity;
      resumed = true;

      // The gap must be strictly greater than 3000 ms, so a pause of exactly 3000 ms does not
      // refresh. The refresh runs on a background task.
      if (lastPausedTime != -1
          && System.currentTimeMillis() - lastPausedTime > 3000 /* 3 seconds */) {
        // Refresh after the app has been in the background for more than 3 seconds
        BackgroundTask.post(new Runnable() {
          @Override
          public void run() {
            EventBus.getInstance().refresh();
          }
        });
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      resumed = false;
      lastPausedTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityStopped(Activity activity) {
      activeActivityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      // A newer activity may already be tracked, so only the tracked one clears the reference.
      if (activity != currentActivity) {
        return;
      }
      currentActivity = null;
    }
  };

  public static FMApplication getInstance() {
    return instance;
  }


  /**
   * Only a non-empty name is cached; a null result is not stored, so the next call tries again.
   * Below Android P, or when getProcessName is empty, it falls back to matching this pid among the
   * running processes.
   */
  private String getCurrentProcessName() {
    if (!TextUtils.isEmpty(processName)) {
      return processName;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      processName = Application.getProcessName();
      if (!TextUtils.isEmpty(processName)) {
        return processName;
      }
    }

    ActivityManager activityManager =
        (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
    if (activityManager == null) {
      return null;
    }
    final List<ActivityManager.RunningAppProcessInfo> processInfoList =
        activityManager.getRunningAppProcesses();
    if (processInfoList == null) {
      return null;
    }
    final int currentPid = android.os.Process.myPid();

    for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
      if (info.pid == currentPid) {
        processName = info.processName;
        return processName;
      }
    }

    return null;
  }

  @WorkerThread
  private void doWorkerTask() {
    CategoryIndexWriter.indexAll(Environment.getExternalStorageDirectory());

  }

  private void initNotifications() {
    NotificationConfig.apply(FMSettingActivity.getThemeSetting());
  }

  /**
   * http and https share one provider instance. FileProvider.initialize runs only after every
   * scheme, including gallery and search, is registered.
   */
  private void registerFileSystems() {
    // Register file system
    FileProvider.registerName("http", "HttpFileSystem");
    HttpProvider httpProvider = new HttpProvider();
    FileProvider.register("http", httpProvider);
    FileProvider.register("https", httpProvider);
    FileProvider.register("flashair", new FlashAirProvider());
    FileProvider.register("smb", new SmbFileSource());
    FileProvider.register("sftp", new SftpFileOperations());
    FtpFileOperations ftp = new FtpFileOperations();
    FileProvider.register("ftp", ftp);
    FileProvider.register("ftps", ftp);
    DavFileSystem.Source dav = new DavFileSystem.Source();
    FileProvider.register("webdav", dav);
    FileProvider.register("webdavs", dav);
    FileProvider.register("scannedserver", ServerStore.getInstance());
    FileProvider.register("yandex", new YandexDiskDriver());
    FileProvider.register("mega", new MegaFileSystem());

    // Register gallery
    GalleryProvider stubFileSystem = new GalleryProvider();
    LocalMediaProvider local = new LocalMediaProvider(getContentResolver());
    MediaStoreVideoProvider video = new MediaStoreVideoProvider(getContentResolver());
    MusicProvider audio = new MusicProvider();
    stubFileSystem.addSource("local", local);
    stubFileSystem.addSource("video", video);
    stubFileSystem.addSource("music", audio);
    FileProvider.register("gallery", stubFileSystem);
    FileProvider.register("app", new AppSource());
    FileProvider.register("appfolder", new AppFolderProvider());
    FileProvider.register("archive", new ArchiveListSource());
    FileProvider.register("pic", SingletonFactory.getInstance());
    FileProvider.register("book", new BookSource());
    FileProvider.register("apk", new ApkSource());

    // Register search
    FileProvider.register(PathUtils4.normalizePath("search://"), SearchFileSystem.getInstance());
    FileProvider.initialize();
  }

  public boolean isResumed() {
    return resumed;
  }

  /**
   * Sleeping overrides both flags, so neither lock is active while sleeping.
   */
  public boolean isStartLocked() {
    return startLocked && !sleeping;
  }

  public boolean isHiddenLocked() {
    return hiddenLocked && !sleeping;
  }

  /**
   * mainHandler exists only after initMainProcess, so call this only in the main process after
   * onCreate. Listeners see the change before the download path or the static flag is updated. A
   * key_download_path value must be a String.
   */
  public void dispatchSettingChanged(final String key, final Object value) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        ArrayList<PreferenceListener> tmpListeners;
        synchronized (listeners) {
          // Copying lets a listener add or remove listeners during dispatch without a concurrent
          // modification.
          tmpListeners = new ArrayList<>(listeners);
        }
        for (PreferenceListener listener : tmpListeners) {
          listener.onChanged(key, value);
        }

        if (key.equals("key_download_path")) {
          String path = (String) value;
          FileEventReporter.getInstance().setDownloadPath(path);
        } else if (key.equals("key_real_time_monitor")) {
          downloadMonitoringEnabled = ServerStore.getInstance().isRealTimeMonitor();
        }
      }
    });
  }

  public void removeListener(PreferenceListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  public void setHiddenLocked(boolean hiddenLocked) {
    this.hiddenLocked = hiddenLocked;
  }

  public void setSleeping(boolean sleeping) {
    this.sleeping = sleeping;
  }

  public void setStartLocked(boolean startLocked) {
    this.startLocked = startLocked;
  }

  public void addTrustedPath(String path) {
    trustedPaths.add(path);
  }

  public boolean isTrustedPath(String path) {
    return trustedPaths.contains(path);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  @Override
  public void sendBroadcast(Intent intent) {
    // Broadcast failures are ignored
    try {
      super.sendBroadcast(intent);
    } catch (Exception ignored) {
    }

  }

  @Override
  public void sendBroadcast(Intent intent, String receiverPermission) {
    // Broadcast failures are ignored
    try {
      super.sendBroadcast(intent, receiverPermission);
    } catch (Exception ignored) {
    }

  }

  private void startIfEnabled() {
    if (!LaunchGuard.isAllowed(this)) {
      return;
    }
    startServices();
  }

  /**
   * PlatformSetup runs in every process on Android O and later. Main process setup needs an exact
   * match of the process name.
   */
  private void initOnCreate() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      PlatformSetup.of(this).apply();
    }
    if ("com.pelsarel.files.manager".equals(getCurrentProcessName())) {
      initMainProcess();
    }
  }

  /**
   * Reached only through startServices, so it runs only once LaunchGuard allows startup. Any
   * process name other than these two exact values gets no setup here.
   */
  private void initProcess() {
    String processName = getCurrentProcessName();
    if ((getPackageName() + ".ekiam").equals(processName)) {
      initSecondaryProcess();
    } else if ("com.pelsarel.files.manager".equals(processName)) {
      ProcessInitializer.init();
      ImageLoader.init();
      MainProcessInitializer.init();

      BackgroundTask.execute(new Runnable() {
        @Override
        public void run() {
          // Android O and later use the path watcher service; older releases use the scan service.
          // StartupTasks runs after either one has started, on the same background thread.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FileMonitor.addListenPaths(new WatchRequest(WatchPaths.get()));
            WatchService.start();
          } else {
            FMPathScanService.start(FMApplication.this);
          }

          StartupTasks.run();
        }
      });

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        KAWork.Companion.start();
      }
    }
  }

  private void initSecondaryProcess() {
    ProcessInitializer.init();
  }

  private void initMainProcess() {
    mainProcess = true;
    // onCreate runs on the main thread, so this Handler is bound to the main looper.
    mainHandler = new Handler();

    PathUtils4.setEnabled(true);
    ThemeHelper.init(this);
    ThemeHelper.setShowThumbnails(FMSettingActivity.isShowThumbnails());

    registerFileSystems();
    AppModules.init();

    prepareStorageDirs();
    BoxFileCache.setBasePath(getCacheDir().getAbsolutePath());
    ProgressNotification.bindNotificationService();
    initNotifications();
    setStartLocked(FMSettingActivity.isStartPsdEnabled());
    setHiddenLocked(FMSettingActivity.isHiddenPsdEnabled());

    // Registered only in the main process, so in other processes currentActivity stays null and
    // isResumed stays false.
    registerActivityLifecycleCallbacks(lifecycleCallbacks);

    BackgroundTask.execute(new Runnable() {
      @Override
      public void run() {
        doWorkerTask();
      }
    });

    FileProviderHelper.init(this);
    FileAccessBridge.init(this);
  }

  /**
   * External directories are prepared only while external storage is mounted. Otherwise this
   * method sets up neither DirectoryHelper nor PathHelper.
   */
  private void prepareStorageDirs() {
    File usedRootDir = null;
    File usedSdCardDir = null;
    try {
      usedRootDir = getFilesDir();
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        usedSdCardDir = Environment.getExternalStorageDirectory();
      }
      if (usedRootDir != null) {
        NativeRootClient.setBasePath(getFilesDir().getAbsolutePath());
      } else {
        File privateDir = getDir("files", MODE_PRIVATE);
        if (!privateDir.exists()) {
          privateDir.mkdir();
        } else {
          NativeRootClient.setBasePath(privateDir.getAbsolutePath());
        }
      }
    } catch (Exception e) {
    }

    if (usedSdCardDir != null) {
      try {
        File dir = new File(StoragePaths.APP_DIR);
        // A plain file at the app directory path would make mkdir fail, so it is removed first.
        if (dir.exists() && dir.isFile()) {
          dir.delete();
        }

        // mkdir creates only the last path segment, so its parent must already exist. The temp
        // directory uses mkdirs and may create its parents.
        if (!dir.exists() && !dir.mkdir()) {
          throw new IOException(StoragePaths.APP_DIR);
        }

        dir = new File(StoragePaths.TEMP_DIR);
        if (!dir.exists()) {
          if (!dir.mkdirs()) {
            throw new IOException(StoragePaths.TEMP_DIR);
          }
        }
        DirectoryHelper.prepare(StoragePaths.TEMP_DIR);
        PathHelper.init(StoragePaths.TEMP_DIR,
            usedRootDir != null ? usedRootDir.getAbsolutePath() : StoragePaths.TEMP_DIR);

      } catch (Exception e) {
        // Reached on any exception above, including the IOException thrown when a directory could
        // not be created.
        try {
          // 退化为使用缓存目录
          DirectoryHelper.prepare(getCacheDir().getAbsolutePath());
          PathHelper.init(getCacheDir().getAbsolutePath(), usedRootDir != null ?
              usedRootDir.getAbsolutePath() : StoragePaths.TEMP_DIR);

        } catch (Exception ignored) {
        }
      }
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Give each non-main process its own WebView data directory
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // On Android P and later two processes may not share a WebView data directory. The suffix
      // must be set before any WebView is created in this process.
      String processName = getCurrentProcessName();
      if (!"com.pelsarel.files.manager".equals(processName)) {
        WebView.setDataDirectorySuffix(processName);
      }
    }
    // Installed after super.attachBaseContext, because it needs the attached base context.
    MultiDex.install(this);
  }

  @Override
  public Context getContext() {
    return this;
  }

  /**
   * Caches the PackageManager after the first lookup.
   */
  @Override
  public PackageManager getPackageManager() {
    if (packageManager == null) {
      packageManager = super.getPackageManager();
    }
    return packageManager;
  }

  /**
   * Same main-process precondition as dispatchSettingChanged.
   */
  @Override
  public void runOnMainThread(Runnable runnable) {
    mainHandler.post(runnable);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set first so the init steps below can reach getInstance.
    instance = this;

    // 设置文件视图设置
    ViewSettings settings = ViewSettings.getInstance();
    settings.setShowThumbnails(false);
    settings.setShowHidden(false);
    // Sizes are shown by default only on Android 13 and later.
    settings.setShowSize(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU);

    initOnCreate();

    startIfEnabled();
  }


  @Override
  public void onLowMemory() {
    super.onLowMemory();

    // initialized becomes true only after startServices finishes, so nothing is cleared before
    // startup.
    if (!initialized) {
      return;
    }

    if (mainProcess) {
      ImageLoader.clearMemory();
    }
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    if (backgroundTask != null) {
      backgroundTask.stop();
    }
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);

    if (!initialized) {
      return;
    }

    if (mainProcess) {
      // ImageLoader memory is cleared only at TRIM_MEMORY_MODERATE or higher, and only when
      // ImageLoader allows it.
      if (level >= TRIM_MEMORY_MODERATE) {
        if (ImageLoader.canTrimMemory()) {
          ImageLoader.clearMemory();
        }
      }
    }
  }

  public void addListener(PreferenceListener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  public void clearListeners() {
    synchronized (listeners) {
      listeners.clear();
    }
  }

  /**
   * Runs initProcess at most once. The flag is set only after initProcess returns, so an exception
   * leaves it false and a later call retries.
   */
  public void startServices() {
    if (initialized) {
      return;
    }
    initProcess();
    initialized = true;
  }

  /**
   * Rereads the same settings that initMainProcess applies at startup.
   */
  public void reloadSettings() {
    setStartLocked(FMSettingActivity.isStartPsdEnabled());
    setHiddenLocked(FMSettingActivity.isHiddenPsdEnabled());
    ThemeHelper.setShowThumbnails(FMSettingActivity.isShowThumbnails());
  }
}
