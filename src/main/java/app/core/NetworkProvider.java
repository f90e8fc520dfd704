package app.core;

/**
 * Sort kind 2: by modified time.
 */
public class NetworkProvider implements FileComparator {
  private final boolean ascending;

  public NetworkProvider(boolean ascending) {
    this.ascending = ascending;
  }

  @Override
  public int compare(FileItem a, FileItem b) {
    int result = Long.compare(a.lastModified(), b.lastModified());
    return ascending ? result : -result;
  }
}
