package com.rennenia.editor.v2.io;

/** Where the editor stands in a document: the line to go to when it is opened again. */
public class PageInfo {
    private long currentPage;

    public long currentPage() {
        return currentPage;
    }
}
