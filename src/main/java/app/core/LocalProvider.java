package app.core;

/**
 * Sort kind 1: by size.
 */
public class LocalProvider implements FileComparator {
  private final boolean ascending;

  public LocalProvider(boolean ascending) {
    this.ascending = ascending;
  }

  @Override
  public int compare(FileItem a, FileItem b) {
    int result = Long.compare(a.length(), b.length());
    return ascending ? result : -result;
  }
}
