package app.core;

import java.util.List;

/**
 * What the quick menu of the file list goes by: the selection (mode 0 none, 1 one item, 2
 * several) and what its items are.
 */
public class ListState {
    public final int selectionMode;
    public boolean allSameType = true;
    public boolean canOpen;
    public boolean canShare;
    public boolean hasDirectory;
    public boolean isLocal = true;
    public final boolean isArchive;

    public ListState(String path, List<FileItem> items) {
        int count = items == null ? 0 : items.size();
        selectionMode = Math.min(count, 2);
        isArchive = path != null && path.startsWith("archive://");
        String type = null;
        for (int i = 0; i < count; i++) {
            FileItem item = items.get(i);
            hasDirectory |= item.getFileKind() != null && item.getFileKind().isDirectory();
            isLocal &= PathUtils4.isLocalPath(item.getPath());
            String extension = FileNames.extension(item.getName());
            allSameType &= type == null || type.equalsIgnoreCase(extension);
            type = extension;
        }
        canOpen = count > 0 && !hasDirectory;
        canShare = canOpen && isLocal;
    }
}
