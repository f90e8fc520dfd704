package com.pelsarel.filecontrolmanager.module.filter.type;

/**
 * The kinds of filter groups: the app that made a file, its size, its time, its type, or another
 * grouping.
 */
public enum FilterGroupType {
    AppCreated,
    Size,
    Time,
    Type,
    Other
}
