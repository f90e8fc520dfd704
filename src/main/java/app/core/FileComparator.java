package app.core;

import java.util.Comparator;

/**
 * The order of a listing's files.
 */
public interface FileComparator extends Comparator<FileItem> {
}
