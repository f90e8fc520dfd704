package app.core;

import android.content.Context;

/**
 * Which listing a path belongs to, by id: the app listings (app://, apk://) or the files.
 */
public class ProviderSpec {

  public static int fromPath(Context context, String path) {
    return PathUtils4.isAppPath(path) || PathUtils4.isApkPath(path) ? 1 : 0;
  }
}
