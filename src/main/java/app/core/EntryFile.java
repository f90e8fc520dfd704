/*
 * Adapts a FileNode into an AbstractFile. The constructor copies the node's length, kind and
 * modified time, then names the file after the node, with one trailing slash removed from
 * directory names. exists always returns true for these entries.
 */
package app.core;

public class EntryFile extends AbstractFile {
  protected boolean readable2 = true;
  protected boolean writable2 = true;
  private FileNode entry;
  public EntryFile(FileNode entry, String uri) {
    super(uri);
    this.entry = entry;
    String realEntryName = entry.getName();
    // A directory entry named "docs/" becomes "docs". A file entry keeps any trailing slash.
    if (entry.isDirectory() && realEntryName.endsWith("/")) {
      realEntryName = realEntryName.substring(0, realEntryName.length() - 1);
    }

    // These fields are filled before setName, because setName reads the file kind to decide
    // whether to add trailing slashes.
    super.length = entry.getLength();
    super.fileKind = entry.isDirectory() ? ServerType.DIRECTORY : ServerType.FILE;
    super.lastModified = entry.getLastModified();

    setName(realEntryName);
  }
  @Override
  public boolean exists() {
    return true;
  }
  @Override
  protected boolean canDelete() {
    return canWrite();
  }
  @Override
  public boolean canRead() {
    return writable2;
  }
  @Override
  public boolean canWrite() {
    return readable2;
  }
  @Override
  public void setName(String name) {
    // Directory paths and identifiers get a trailing slash only if displayName was already
    // non-null before this call. They never get more than one slash.
    final boolean hadName = (displayName != null);
    super.setName(name);
    if (hadName && getFileKind().isDirectory()) {
      if (!path.endsWith("/")) {
        path = path + "/";
      }
      if (!identifier.endsWith("/")) {
        identifier = identifier + "/";
      }
    }
  }

}
