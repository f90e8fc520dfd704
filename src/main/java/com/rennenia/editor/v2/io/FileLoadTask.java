package com.rennenia.editor.v2.io;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.rennenia.editor.v2.sdcard.MockUriFile;

import app.core.CharsetDetector;
import app.core.ContentLoadListener;

/**
 * Reads a text file on a worker thread in the given encoding, or in the one CharsetDetector finds
 * when none is given, and hands the text to the listener on the main thread.
 */
public class FileLoadTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final File file;
    private final String encoding;
    private final ContentLoadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Future<?> future;

    public FileLoadTask(File file, String encoding, boolean backup, ContentLoadListener listener, PageInfo pageInfo) {
        this.file = file;
        this.encoding = encoding;
        this.listener = listener;
    }

    /** gotoLine (1-based; 0 for the start) becomes the cursor position handed to the listener. */
    public void load(final long gotoLine) {
        listener.onStart();
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                StringBuilder content = new StringBuilder();
                String charset = encoding;
                Throwable error = null;
                try {
                    if (charset == null) {
                        try (BufferedInputStream in = new BufferedInputStream(open(file))) {
                            charset = CharsetDetector.detectEncoding(in);
                        }
                    }
                    try (InputStream stream = open(file);
                         Reader reader = new InputStreamReader(stream, charset)) {
                        char[] buf = new char[8192];
                        int n;
                        while ((n = reader.read(buf)) != -1) {
                            content.append(buf, 0, n);
                        }
                    }
                } catch (Throwable t) {
                    error = t;
                }
                final StringBuilder text = content;
                final String loadedEncoding = charset;
                final Throwable throwable = error;
                final int position = lineStart(content, gotoLine);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!future.isCancelled()) {
                            listener.onContentLoaded(text, loadedEncoding, throwable, position);
                        }
                    }
                });
            }
        });
    }

    private static InputStream open(File file) throws IOException {
        return file instanceof MockUriFile ? ((MockUriFile) file).openInputStream() : new FileInputStream(file);
    }

    /** The offset where the 1-based line starts; 0 for line 0 or 1, the end for lines past it. */
    public static int lineStart(CharSequence text, long line) {
        String string = text.toString();
        int offset = 0;
        for (long l = 1; l < line; l++) {
            int next = string.indexOf('\n', offset);
            if (next < 0) {
                return text.length();
            }
            offset = next + 1;
        }
        return offset;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return future != null && future.cancel(mayInterruptIfRunning);
    }
}
