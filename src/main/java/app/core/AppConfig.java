package app.core;

/**
 * Build-wide switches.
 */
public class AppConfig {
  /**
   * When set, "/" is never the default root folder.
   */
  public static boolean restrictRootPath = false;

  /**
   * The device is a tablet (smallest width 600dp or more).
   */
  public static boolean isTablet = DeviceUtils.isTablet(com.pelsarel.filecontrolmanager.FMApplication.getInstance());

  /**
   * When set, the toolbar offers no quick finder action.
   */
  public static boolean noQuickFinder = false;

  /**
   * When set, the search offers no advanced search.
   */
  public static boolean noAdvancedSearch = false;
}
