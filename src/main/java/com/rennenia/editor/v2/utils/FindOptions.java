package com.rennenia.editor.v2.utils;

/** The options of a find: the query, whether it is a regex, case and whole-word matching. */
public class FindOptions {
    public String query;
    public boolean regex;
    public boolean ignoreCase;
    public boolean wholeWord;

    public static FindOptions create() {
        return new FindOptions();
    }

    public void ignoreCase() {
        ignoreCase = true;
    }

    public void wholeWord() {
        wholeWord = true;
    }

    public void setQuery(String query, boolean regex) {
        this.query = query;
        this.regex = regex;
    }
}
