package app.core

/**
 * Receives the video source a web page reports through VideoJsBridge.
 */
fun interface VideoSourceListener {
    fun onVideoSource(source: String)
}
