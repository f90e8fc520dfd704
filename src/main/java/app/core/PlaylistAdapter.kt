package app.core

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.talroro.M3PlayerActivity
import com.pelsarel.files.manager.R

import java.io.File

/**
 * Lists the playlist's items; a tap plays the item. Once released (the playlist was rebuilt), taps
 * do nothing.
 */
class PlaylistAdapter(
    private val items: List<VideoItem>,
    private val activity: M3PlayerActivity
) : RecyclerView.Adapter<PlaylistAdapter.ItemViewHolder>() {
    private var released = false

    fun setReleased(released: Boolean) {
        this.released = released
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.playlistTitle)
        val detail: TextView = itemView.findViewById(R.id.playlistDetail)
        var uri: Uri? = null

        init {
            itemView.setOnClickListener {
                val uri = uri
                if (!released && uri != null) activity.playlistManager.playItem(uri)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_playlist, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.uri = item.uri
        holder.title.text = File(item.path ?: "").name
        holder.detail.text = item.detailText
    }

    override fun getItemCount(): Int = items.size
}
