package app.core;

/**
 * Sort kind 0: by name, case ignored.
 */
public class RootProvider implements FileComparator {
  private final boolean ascending;

  public RootProvider(boolean ascending) {
    this.ascending = ascending;
  }

  @Override
  public int compare(FileItem a, FileItem b) {
    int result = a.getName().compareToIgnoreCase(b.getName());
    return ascending ? result : -result;
  }
}
