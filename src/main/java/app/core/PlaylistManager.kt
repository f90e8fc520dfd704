/*
 * Keeps the video playlist for M3PlayerActivity. loadSource builds items from explicit file paths,
 * or else from the entries returned for a playlist id, with the current Uri first. It then
 * replaces items on the UI thread and retrieves media info item by item. Navigation finds the
 * current position by matching the player's current media item Uri against items and loads a
 * neighbour through playUri, which tells listeners whether a previous and a next entry exist.
 * loading and hasNext are exposed as LiveData and set with postValue. The adapter is created
 * lazily over the same items list and released whenever a new source is loaded.
 */
package app.core

import android.net.Uri
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.Player
import com.github.talroro.M3PlayerActivity
import com.github.talroro.io.M3MediaInfoRetriever
import java.io.File

class PlaylistManager(private val activity: M3PlayerActivity) : Player.Listener {

    private val loading = MutableLiveData(false)
    val loadingData: LiveData<Boolean> = loading

    private val hasNext = MutableLiveData(false)
    val hasNextData: LiveData<Boolean> = hasNext

    val items = mutableListOf<VideoItem>()

    private val listeners = mutableListOf<PlaylistListener>()
    private var adapter: PlaylistAdapter? = null

    fun loadSource(current: Uri?, playlistId: String?, customPaths: List<String>) {
        // The old adapter is marked released and dropped, so the next getAdapter call builds a
        // fresh one.
        adapter?.setReleased(true)
        adapter = null
        loadPaths(customPaths, current, playlistId)
    }

    /**
     * After a removal, plays whatever now sits at the removed index, or the new last item. For
     * example, removing C from [A, B, C] gives index 2, coerced to 1, so B plays. Returns false
     * when the list is empty or the Uri was not found, because an index of -1 stays -1.
     */
    fun removeItem(uri: Uri): Boolean {
        val index = items.indexOfFirst { it.uri == uri }
        if (index != -1) {
            items.removeAt(index)
            adapter?.notifyItemRemoved(index)
        }
        val next = index.coerceAtMost(items.size - 1)
        if (next >= 0) {
            playUri(items[next].uri)
            return true
        }
        return false
    }

    /**
     * Uris that are not in the playlist are ignored.
     */
    fun playItem(uri: Uri) {
        val index = items.indexOfFirst { it.uri == uri }
        if (index != -1) {
            playUri(uri)
        }
    }

    fun playNext() {
        val currentIndex = items.indexOfFirst { it.uri == M3PlayerActivity.player?.currentMediaItem?.localConfiguration?.uri }
        // Does nothing when the current media is not in the list or is already the last entry;
        // playPrevious below mirrors this at the first entry.
        if (currentIndex != -1 && currentIndex < items.size - 1) {
            playUri(items[currentIndex + 1].uri)
        }
    }

    fun playPrevious() {
        val currentIndex = items.indexOfFirst { it.uri == M3PlayerActivity.player?.currentMediaItem?.localConfiguration?.uri }
        if (currentIndex != -1 && currentIndex > 0) {
            playUri(items[currentIndex - 1].uri)
        }
    }

    /**
     * Does nothing until an adapter exists; the adapter update is moved onto the UI thread.
     */
    fun refreshItem(item: VideoItem) {
        adapter?.let {
            activity.runOnUiThread {
                refreshItemView(item, it)
            }
        }
    }

    /**
     * When the current item is the last entry or is not in the list, hasNext keeps its previous
     * value. Otherwise it reflects whether the current item's mediaInfo has been loaded.
     */
    fun updateHasNext() {
        val currentUri = M3PlayerActivity.player?.currentMediaItem?.localConfiguration?.uri
        if (currentUri == null) {
            hasNext.postValue(false)
            return
        }
        val currentIndex = items.indexOfFirst { it.uri == currentUri }
        if (currentIndex != -1 && currentIndex < items.size - 1) {
            val currentItem = items[currentIndex]
            hasNext.postValue(currentItem.mediaInfo != null)
        }
    }

    fun addListener(listener: PlaylistListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PlaylistListener) {
        listeners.remove(listener)
    }

    /**
     * Listeners receive (has previous, has next), or both false when the player's current media is
     * not in the list.
     */
    private fun selectCurrentItem() {
        val newIndex = items.indexOfFirst { it.uri == M3PlayerActivity.player?.currentMediaItem?.localConfiguration?.uri }
        if (newIndex != -1) {
            listeners.forEach {
                it.onNavigationStateChanged(newIndex > 0, newIndex < items.size - 1)
            }
        } else {
            listeners.forEach {
                it.onNavigationStateChanged(false, false)
            }
        }
    }

    /**
     * The adapter shares the live items list rather than a copy of it.
     */
    fun getAdapter(): PlaylistAdapter {
        if (adapter == null) adapter = PlaylistAdapter(items, activity)
        return adapter!!
    }

    private fun loadPaths(arrayList: List<String>, rawUri: Uri?, str: String?) {
        // items is replaced only later, in applyItems, which buildItems schedules on the
        // activity's UI thread.
        FileAccessFacade.runOnUi {
            buildItems(arrayList, rawUri, str)
        }
    }

    // Collects the current item together with the given paths or the entries listed for the id.
    private fun buildItems(arrayList: List<String>, rawUri: Uri?, str: String?) {
        // Loading is posted true here and false in applyItems, after items has been replaced.
        loading.postValue(true)
        val arrayList2 = mutableListOf<VideoItem>()
        // The current Uri, when given, always becomes the first entry.
        val initialMimeType: String? = if (rawUri != null) FileAccessFacade.getMimeType(rawUri) else null
        if (rawUri != null) {
            arrayList2.add(VideoItem(rawUri, initialMimeType, "", null))
        }
        // Explicit paths win, and the playlist id is consulted only when that list is empty.
        if (arrayList.isNotEmpty()) {
            arrayList2 += arrayList.map { p ->
                VideoItem(
                    Uri.fromFile(File(p)),
                    FileAccessFacade.getMimeType(Uri.fromFile(File(p))),
                    "",
                    null
                )
            }
        } else if (str != null) {
            // A null result from the bucket lookup is treated as an empty list.
            for (uri in FileAccessFacade.getUrisInBucket(str) ?: emptyList()) {
                val mime = FileAccessFacade.getMimeType(uri)
                // The current item is not added twice.
                if (uri != rawUri) {
                    arrayList2.add(VideoItem(uri, mime, "", null))
                }
            }
        }
        activity.runOnUiThread {
            applyItems(arrayList2, rawUri)
        }
    }

    /**
     * Clears and refills items in place, so the adapter holding the same list sees the new
     * contents.
     */
    private fun applyItems(arrayList: List<VideoItem>, rawUri: Uri?) {
        loading.postValue(false)
        items.clear()
        items.addAll(arrayList)
        selectCurrentItem()
        FileAccessFacade.runOnUi {
            startMediaInfo(arrayList, rawUri)
        }
    }

    private fun startMediaInfo(arrayList: List<VideoItem>, rawUri: Uri?) {
        retrieveMediaInfo(arrayList, rawUri)
    }

    @WorkerThread
    private fun retrieveMediaInfo(arrayList: List<VideoItem>, rawUri: Uri?) {
        var i = 0
        val size = arrayList.size
        // Stops at the first moment the activity is no longer running, leaving the remaining items
        // without media info.
        while (i < size) {
            if (activity.isRunning) {
                val item = arrayList[i]
                M3MediaInfoRetriever.instance.retrieve(activity, item, this)
                // hasNext is posted true once retrieve has been called for the entry matching the
                // current Uri.
                if (item.uri == rawUri) {
                    hasNext.postValue(true)
                }
                i++
            } else {
                return
            }
        }
    }

    private fun refreshItemView(item: VideoItem, adapter: PlaylistAdapter) {
        // indexOf matches by equality, so an item removed in the meantime produces no update.
        val itemIndex = items.indexOf(item)
        if (itemIndex != -1) {
            adapter.notifyItemChanged(itemIndex)
        }
    }

    /**
     * A null Uri is ignored. The load is wrapped in the activity's before and after hooks, and
     * navigation state is then recomputed from the player.
     */
    private fun playUri(uri: Uri?) {
        if (uri == null) {
            return
        }
        activity.beforeMediaChange()
        activity.mediaLoader.load(activity, uri, "video/*")
        activity.afterMediaChange()
        selectCurrentItem()
    }
}
