package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Files in groups, one list each.
 */
public class PacketGroups {
    private final List<List<FileItem>> itemLists = new ArrayList<>();

    public List<List<FileItem>> getItemLists() {
        return itemLists;
    }
}
