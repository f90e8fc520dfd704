/*
 * Each constructor fills one mode's fields and leaves the other mode's fields null. So run() works
 * only for instances built for an image, and requestThumbnail and stopLoading only for those built
 * for an archive. In archive mode, request and stop messages are queued on one HandlerThread and
 * handled in order, one at a time. That lets them share the byte buffer and the extractedPaths set
 * without locking.
 */
package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.pelsarel.compress.model.FPCompressFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads thumbnails off the main thread, in one of two ways:
 * <ul>
 * <li>an image's details: run as a Thread, it loads the thumbnail, size and image info and touches
 * the UI only through the handler via ThumbnailApplier;</li>
 * <li>an archive's entries: made with an archive, it decodes entry thumbnails on its own
 * HandlerThread and notifies the handler with what 291 for each bitmap it sets.</li>
 * </ul>
 */
class ThumbnailLoader extends Thread {
    private static final String HANDLER_THREAD_NAME = "ArchiveThumbnailThreadHandler";
    /**
     * Internal codes, handled only by ThumbnailHandler. They are separate from the 291 sent to the
     * outside handler.
     */
    private static final int MESSAGE_EXTRACT_THUMBNAIL = 293;
    private static final int MESSAGE_STOP_HANDLER = 292;

    final MediaItem2 item;
    final ImageItem imageItem;
    final Handler handler;
    final ImageView thumbnailView;
    final Activity activity;
    final View root;

    final Archive archive;
    final FPCompressFile rootFile;
    /**
     * A path is added before the decode check, so each entry is tried at most once even when
     * decoding or extraction fails.
     */
    final Set<String> extractedPaths = new HashSet<>();
    // Scratch buffer that archive entries are read into before decoding.
    final byte[] buffer;
    private HandlerThread thread;
    private final ThumbnailHandler messageHandler;

    ThumbnailLoader(MediaItem2 item, ImageItem imageItem, Handler handler, ImageView thumbnailView, Activity activity, View root) {
        super();

        this.item = item;
        this.imageItem = imageItem;
        this.handler = handler;
        this.thumbnailView = thumbnailView;
        this.activity = activity;
        this.root = root;
        this.archive = null;
        this.rootFile = null;
        this.buffer = null;
        this.messageHandler = null;
    }

    ThumbnailLoader(Archive archive, Handler handler, FPCompressFile rootFile) {
        this.item = null;
        this.imageItem = null;
        this.thumbnailView = null;
        this.activity = null;
        this.root = null;
        this.archive = archive;
        this.handler = handler;
        this.rootFile = rootFile;
        // 20 * 1024 * 1024 = 20,971,520 bytes, allocated once per archive loader and reused for
        // every entry.
        this.buffer = new byte[20 * 1024 * 1024];
        thread = new HandlerThread(HANDLER_THREAD_NAME);
        // The thread must be started before getLooper() so the handler below binds to a live
        // looper.
        thread.start();
        messageHandler = new ThumbnailHandler(thread.getLooper());
    }

    /**
     * Image mode only. The thumbnail, file size and image info are loaded on this background
     * thread, and the UI is touched only through the posted ThumbnailApplier.
     */
    @Override
    public void run() {
        Bitmap thumbnail = item.getThumbnail();
        imageItem.loadFileSize();
        imageItem.loadImageInfo();

        handler.post(new ThumbnailApplier(this, thumbnail));
    }

    /**
     * Walks the tree depth-first, using the list as a stack instead of recursion. Each bitmap
     * found is recycled and its thumbnail field is cleared to null.
     */
    private void recycleThumbnails(FPCompressFile rootFile) {
        List<FPCompressFile> rotateStack = new ArrayList<>();
        rotateStack.add(rootFile);

        while (!rotateStack.isEmpty()) {
            FPCompressFile file = rotateStack.remove(rotateStack.size() - 1);
            if (file.getThumbnail() != null) {
                file.getThumbnail().recycle();
                file.setThumbnail(null);
            }
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File f : children) {
                        rotateStack.add((FPCompressFile) f);
                    }
                }
            }
        }
    }

    void requestThumbnail(FPCompressFile file) {
        // Only queues the file. Extraction and decoding happen later on the HandlerThread.
        messageHandler.sendMessage(messageHandler.obtainMessage(MESSAGE_EXTRACT_THUMBNAIL, file));
    }

    void stopLoading() {
        // Queued behind any earlier requests, so those are handled before the thread quits.
        messageHandler.sendMessage(messageHandler.obtainMessage(MESSAGE_STOP_HANDLER));
    }

    private class ThumbnailHandler extends Handler {
        ThumbnailHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the stop message has cleared thread, any message still queued is dropped.
            if (thread == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_EXTRACT_THUMBNAIL: {
                    FPCompressFile file = (FPCompressFile) msg.obj;

                    // Directories and paths already tried are skipped.
                    if (!extractedPaths.contains(file.getAbsolutePath()) && !file.isDirectory()) {
                        extractedPaths.add(file.getAbsolutePath());
                        // The file length is truncated to int here.
                        if (!ThumbnailDecoder.INSTANCE.canDecode(file.getAbsolutePath(), (int) file.length())) {
                            return;
                        }

                        int fileSize;
                        try {
                            // An exception drops this entry. Because the path is already recorded,
                            // the entry is not retried.
                            fileSize = archive.extractToBuffer(file, buffer);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // A result of -1 leaves the entry without a thumbnail.
                        if (fileSize != -1) {
                            Bitmap bitmap = ThumbnailDecoder.INSTANCE.decode(file.getAbsolutePath(), buffer, fileSize);

                            if (bitmap == null) {
                                return;
                            }
                            file.setThumbnail(bitmap);

                            // The outside handler gets what 291 with the path both as obj and
                            // under "refresh_item_path" in the data bundle.
                            Message message = handler.obtainMessage(291, file.getAbsolutePath());
                            Bundle bundle = new Bundle();
                            bundle.putString("refresh_item_path", file.getAbsolutePath());
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                    break;
                }
                case MESSAGE_STOP_HANDLER:
                    // The looper quits, a closable archive's cache is closed, and then every
                    // thumbnail under rootFile is recycled.
                    thread.quit();
                    thread = null;

                    if (archive instanceof ClosableArchive) {
                        ((ClosableArchive) archive).closeCachedArchive();
                    }

                    recycleThumbnails(rootFile);
                    break;
            }
        }
    }
}
