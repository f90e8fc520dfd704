package com.rennenia.editor.v2.sdcard;

import java.io.File;

/** A file the editor opened from a content Uri: readable or not by canRead alone. */
public class MockUriFile extends File {
    public MockUriFile(String path) {
        super(path);
    }
}
