/*
 * Displays a list of InfoRow items in a RecyclerView using three layouts: key–value info rows,
 * title rows and dividers. Each row's ListViewType ordinal serves as its view type.
 * onCreateViewHolder maps that ordinal back to a layout, and the holder looks up only the text
 * views that layout has. Binding fills those views from the row's text and subtitle, while divider
 * rows get nothing bound.
 */
package app.core

import com.pelsarel.files.manager.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.talroro.handler.ListViewType

class MediaInfoAdapter(
    private val mediaInfos: List<InfoRow>
) : RecyclerView.Adapter<MediaInfoAdapter.MediaInfoViewHolder>() {

    override fun getItemCount(): Int = mediaInfos.size

    /**
     * The ordinal must match what onCreateViewHolder checks. For example, an INFO row returns
     * ListViewType.INFO.ordinal, which inflates the info layout.
     */
    override fun getItemViewType(position: Int): Int {
        val mediaInfo = mediaInfos[position]
        return mediaInfo.type.ordinal
    }

    override fun onBindViewHolder(holder: MediaInfoViewHolder, position: Int) {
        val mediaInfo = mediaInfos[position]
        // Safe calls leave a row blank instead of failing when its holder found no view. Rows of
        // any other type bind nothing.
        when (mediaInfo.type) {
            ListViewType.INFO -> {
                holder.titleView?.text = mediaInfo.text
                holder.subtitleView?.text = mediaInfo.subtitle
            }
            ListViewType.TITLE -> holder.titleView?.text = mediaInfo.text
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaInfoViewHolder {
        return when (viewType) {
            ListViewType.INFO.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_info, parent, false)
                MediaInfoViewHolder(view, ListViewType.INFO)
            }

            ListViewType.TITLE.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_title, parent, false)
                MediaInfoViewHolder(view, ListViewType.TITLE)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_divider, parent, false)
                MediaInfoViewHolder(view, ListViewType.DIVIDER)
            }
        }
    }

    /**
     * viewType decides which ids the holder looks up. It must match the layout that was inflated,
     * or findViewById returns null.
     */
    class MediaInfoViewHolder(
        itemView: View,
        private val viewType: ListViewType
    ) : RecyclerView.ViewHolder(itemView) {

        var titleView: TextView? = null
            private set

        var subtitleView: TextView? = null
            private set

        /**
         * INFO rows set both fields and TITLE rows set only titleView. Every other type leaves
         * both fields null, which onBindViewHolder tolerates.
         */
        init {
            when (viewType) {
                ListViewType.INFO -> {
                    titleView = itemView.findViewById(R.id.info_key)
                    subtitleView = itemView.findViewById(R.id.info_value)
                }

                ListViewType.TITLE -> {
                    titleView = itemView.findViewById(R.id.info_title)
                }

                else -> Unit
            }
        }
    }
}
