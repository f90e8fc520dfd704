/*
 * Object exposed to WebView JavaScript, where only the annotated setVideoSource can be called; it
 * passes each source string to the listener, or ignores it when there is none.
 */
package app.core;

import android.webkit.JavascriptInterface;

public class VideoJsBridge {
    private VideoSourceListener listener;

    public VideoJsBridge(VideoSourceListener listener2) {
        this.listener = listener2;
    }

    @JavascriptInterface
    public void setVideoSource(String source) {
        VideoSourceListener listener = this.listener;
        if (listener != null) {
            listener.onVideoSource(source);
        }
    }
}
