/*
 * Plain holder for a list row's text, label, icon, type and file data; label starts as a copy of
 * text, and key is not stored.
 */
package app.core;

public class ListEntry {
    private int checkedCount = 0;
    private int index0 = 0;
    private int selectedCount = 0;
    public String text;
    public String label;
    public int icon;
    public int type;
    public FileItemData fileItemData;

    public ListEntry(String key, String text, FileItemData data, int type, int icon) {
        this.text = text;
        this.label = text;
        this.icon = icon;
        this.type = type;
        this.fileItemData = data;
    }
}
