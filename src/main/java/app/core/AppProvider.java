package app.core;

/**
 * Sort kind 1 in the apps view: by the app's size, then by label.
 */
public class AppProvider implements FileComparator {
  private final boolean ascending;

  public AppProvider(boolean ascending) {
    this.ascending = ascending;
  }

  @Override
  public int compare(FileItem a, FileItem b) {
    int result = Long.compare(a.length(), b.length());
    if (result == 0)
      result = a.getName().compareToIgnoreCase(b.getName());
    return ascending ? result : -result;
  }
}
