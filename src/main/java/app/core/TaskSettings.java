package app.core;

import java.util.List;

/**
 * What TaskController's task writes: the new archive's path, the selected files and folders that
 * go into it, its format (mode 0 zip, 1 7z), the zip compression level (flag, 0-9) and an
 * optional password (option).
 */
public class TaskSettings {
    public static final int MODE_ZIP = 0;
    public static final int MODE_7Z = 1;

    public String path;
    public List<String> source;
    public int mode;
    public int flag = 5;
    public String option;

    public TaskSettings(String path, List<String> source, int mode) {
        this.path = path;
        this.source = source;
        this.mode = mode;
    }
}
