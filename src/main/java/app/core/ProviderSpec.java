package app.core;

import android.content.Context;

/**
 * A view's listing order, read from its view code (ServerStore.getViewCode): four digits for the
 * view type, the icon size, the sort kind (0 to 3, the sort rows of ViewSortPopup) and the order
 * (0 ascending, 1 descending).
 */
public class ProviderSpec {

  public static class ProviderRequest {
    public final String name;
    public final int kind;
    public final int mode;

    ProviderRequest(String name, int kind, int mode) {
      this.name = name;
      this.kind = kind;
      this.mode = mode;
    }
  }

  /**
   * The order of the view named name ("view_local", "view_app", ...).
   */
  public static ProviderRequest parse(String name) {
    String code = ServerStore.getInstance().getViewCode(name);
    return new ProviderRequest(name, Character.digit(code.charAt(2), 10), Character.digit(code.charAt(3), 10));
  }

  /**
   * Which listing a path belongs to, by id: the app listings (app://, apk://) or the files.
   */
  public static int fromPath(Context context, String path) {
    return PathUtils4.isAppPath(path) || PathUtils4.isApkPath(path) ? 1 : 0;
  }
}
