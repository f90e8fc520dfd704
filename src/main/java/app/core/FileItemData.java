package app.core;

/**
 * The data of a file shown by a list row.
 */
public class FileItemData {
}
