package app.core

import com.pelsarel.files.manager.R
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.Tracks
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.talroro.M3PlayerActivity
import com.github.talroro.selectTrack
import com.github.talroro.trackLabel

/**
 * layoutVariant 1 picks the compact layout; any other value uses the full list, and the same value
 * is handed back to PlayerMenuFragment.
 */
class AudioTrackFragment(layoutVariant: Int = 2) : Fragment() {
    // Kept in the arguments, which the system hands back when it recreates the fragment.
    init { arguments = Bundle().apply { putInt("variant", layoutVariant) } }
    private val layoutVariant: Int get() = requireArguments().getInt("variant")

    /**
     * Read once when the fragment is built, so the list shows the tracks of that moment and does
     * not follow later track changes.
     */
    private val tracks: Tracks? = M3PlayerActivity.exoPlayer?.currentTracks
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            if (layoutVariant == 1) R.layout.audioTrackListCompact else R.layout.audioTrackList,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup settings button to go back to PlayerMenuFragment
        val settingsButton = view.findViewById<ImageView>(R.id.menuButton)
        settingsButton.setOnClickListener {
            onSettingsClick()
        }

        recyclerView = view.findViewById(R.id.trackList)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        // Keep only the supported audio track groups
        val audioTracks = tracks?.groups?.filter { it.type == C.TRACK_TYPE_AUDIO && it.isSupported }

        // Initialize the adapter with the filtered audio tracks and a callback for item clicks
        recyclerView?.adapter = context?.let { context ->
            audioTracks?.let { tracks ->
                AudioTrackAdapter(context, tracks) { selectedIndex ->
                    onTrackSelected(selectedIndex)
                }
            }
        }
    }

    private fun onSettingsClick() {
        (parentFragment as? FragmentListener)?.onFragmentSelected(PlayerMenuFragment(layoutVariant))
    }

    // Handle the click action for an audio track
    private fun onTrackSelected(position: Int) {
        M3PlayerActivity.exoPlayer?.let {
            it.selectTrack(C.TRACK_TYPE_AUDIO, position)
        }
        (parentFragment as? FragmentListener)?.onDismiss()
    }

    // Adapter class to bind audio tracks to RecyclerView
    private class AudioTrackAdapter(
         private val context: Context, // Pass the context here
        private val tracks: List<Tracks.Group>,
        val onItemClickListener: (Int) -> Unit
    ) : RecyclerView.Adapter<AudioTrackAdapter.TrackViewHolder>() {

        /**
         * One label per audio group plus a final "no track" row, e.g. two groups give three rows,
         * with the extra one at index 2.
         */
        private val labels: Array<String> = tracks
            .mapIndexed { i, _ -> tracks[i].mediaTrackGroup.trackLabel(C.TRACK_TYPE_AUDIO, i) }
            .toMutableList()
            .apply {
                add(context.getString(R.string.noTrack))
            } // Get the labels for the tracks and add one extra last entry
            .toTypedArray()

        /**
         * With no selected group this falls back to tracks.size, which is the index of the "no
         * track" row, so that row shows as checked.
         */
        private val selectedIndex = tracks.indexOfFirst {
            it.isSelected
        }.takeUnless {
            it == -1
        } ?: tracks.size // Falls back to the extra last entry

        // ViewHolder to hold individual track views
        inner class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.trackTitle)
            val checkBox: CheckBox = itemView.findViewById(R.id.trackCheck)

            init {
                itemView.setOnClickListener{
                    val position = adapterPosition
                    // Invoke the callback when an item is clicked
                    onItemClickListener(position.takeUnless { it == labels.size - 1 } ?: -1)
                }
            }
        }

        override fun getItemCount(): Int = labels.size

        override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
            // Set text and checkbox states
            holder.titleView.text = labels[position]
            // Exactly one row is highlighted and checked; each branch resets both color and
            // checkbox because holders are reused.
            if (position == selectedIndex) {
                holder.titleView.setTextColor(Color.parseColor("#FFBA26")) // Yellow color
                holder.checkBox.isChecked = true
            } else {
                holder.titleView.setTextColor(Color.WHITE) // Default white color
                holder.checkBox.isChecked = false
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
            // Inflate the views
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.audioTrackItem, parent, false)
            return TrackViewHolder(view)
        }
    }
}
