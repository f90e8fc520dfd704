/*
 * Routes a file selection to FileActionHelper: exactly one item goes by its path to applyToFile,
 * and any other count, including zero, goes to applyToFiles as a list of paths.
 */
package app.core;

import java.util.List;

public class FileActionHelper2 {
    public static void handleSelection(BaseActivity baseActivity, List<FileItem> list) {
        if (list.size() == 1) {
            FileActionHelper.applyToFile(baseActivity, list.get(0).getPath());
        } else {
            FileActionHelper.applyToFiles(baseActivity, SizeParser.toPathList(list));
        }
    }
}
