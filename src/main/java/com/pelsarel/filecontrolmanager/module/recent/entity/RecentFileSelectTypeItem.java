package com.pelsarel.filecontrolmanager.module.recent.entity;

/**
 * One file type the recent files can be narrowed to: its type (a kind of app.core.Checksums, or
 * DOCUMENT), its name and whether it is chosen.
 */
public class RecentFileSelectTypeItem {
    public static final int DOCUMENT = 5;

    public final int type;
    public final String name;
    public boolean selected;

    public RecentFileSelectTypeItem(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
