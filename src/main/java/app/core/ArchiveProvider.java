package app.core;

/**
 * Sort kind 3: by type (the name's extension), then by name.
 */
public class ArchiveProvider implements FileComparator {
  private final boolean ascending;

  public ArchiveProvider(boolean ascending) {
    this.ascending = ascending;
  }

  private static String extension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot + 1);
  }

  @Override
  public int compare(FileItem a, FileItem b) {
    int result = extension(a.getName()).compareToIgnoreCase(extension(b.getName()));
    if (result == 0)
      result = a.getName().compareToIgnoreCase(b.getName());
    return ascending ? result : -result;
  }
}
