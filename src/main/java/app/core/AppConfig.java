package app.core;

/**
 * Build-wide switches.
 */
public class AppConfig {
  /**
   * When set, "/" is never the default root folder.
   */
  public static boolean restrictRootPath = false;
}
