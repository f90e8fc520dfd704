package app.core;

/**
 * Told of the path the user picked in a list, and whether it is a file.
 */
public interface PathSelectListener {
    void onPathSelected(String path, boolean pathIsFile);
}
