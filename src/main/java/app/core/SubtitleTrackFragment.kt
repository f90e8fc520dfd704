/*
 * Shows the player's subtitle track groups as a checkable list, with a final extra row that turns
 * subtitles off, plus three buttons that hand off to other screens. The track snapshot is read
 * from the static player when the fragment is constructed, filtered in onViewCreated, and turned
 * by the adapter into labels and one highlighted row. A row click goes back through the companion
 * helpers, which call selectTrack on the player and then ask the parent fragment to dismiss if it
 * implements FragmentListener. The button helpers also dismiss through the parent, then call into
 * the host only when it is an M3PlayerActivity.
 */
package app.core

import com.pelsarel.files.manager.R
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.media3.common.Tracks
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.talroro.M3PlayerActivity
import com.github.talroro.selectTrack
import com.github.talroro.trackLabel

class SubtitleTrackFragment(variant: Int = 2) : Fragment() {
    // Kept in the arguments, which the system hands back when it recreates the fragment.
    init { arguments = Bundle().apply { putInt("variant", variant) } }
    /**
     * Read from the arguments on each access rather than cached, so a recreated fragment sees the
     * value stored by the init block.
     */
    private val variant: Int get() = requireArguments().getInt("variant")
    private var recyclerView: RecyclerView? = null
    /**
     * Captured once, when the fragment object is constructed, from the static player; it is null
     * when no player exists, and then no adapter is set.
     */
    private val tracks: Tracks? = M3PlayerActivity.player?.currentTracks

    private class SubtitleTrackAdapter(
        private val context: Context,
        private val groups: List<Tracks.Group>,
        private val onItemClickListener: (Int) -> Unit,
    ) : RecyclerView.Adapter<SubtitleTrackAdapter.TrackViewHolder>() {
        private val labels: Array<String>
        /**
         * Row to show as checked: the first selected group, or groups.size (the off row) when none
         * is selected. For two groups with neither selected, labels are [A, B, off] and row 2 is
         * checked.
         */
        private val selectedIndex: Int

        init {
            val groupLabels = groups.mapIndexed { index, group ->
                group.mediaTrackGroup.trackLabel(3, index)
            }
            // The extra last entry turns subtitles off
            labels = (groupLabels + context.getString(R.string.subtitle_off)).toTypedArray()

            val selectedPosition = groups.indexOfFirst { it.isSelected }
            selectedIndex = if (selectedPosition == -1) groups.size else selectedPosition
        }

        inner class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val label: TextView = itemView.findViewById(R.id.track_label)
            val checkBox: CheckBox = itemView.findViewById(R.id.track_check_box)

            init {
                itemView.setOnClickListener {
                    // Goes through the adapter so the position is read when the click happens, not
                    // when the row was bound.
                    onItemClick(this, it)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_subtitle_track, parent, false)
            return TrackViewHolder(view)
        }

        override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
            holder.label.text = labels[position]
            // Both branches set the color and the check state, so a recycled holder never keeps
            // the previous row's highlight.
            if (position == selectedIndex) {
                holder.label.setTextColor(Color.parseColor("#FFBA26"))
                holder.checkBox.isChecked = true
            } else {
                holder.label.setTextColor(Color.WHITE)
                holder.checkBox.isChecked = false
            }
        }

        override fun getItemCount(): Int {
            return labels.size
        }

        private fun onItemClick(holder: TrackViewHolder, view: View) {
            val position = holder.adapterPosition
            // The last row maps to -1, meaning off; any other position equals the group index
            // because labels keep group order. With three labels, position 2 yields -1 and
            // position 1 yields 1.
            val selectedTrackIndex = if (position == labels.size - 1) -1 else position
            onItemClickListener(selectedTrackIndex)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): android.view.View? {
        // Variant 1 picks the alternate layout; any other value, including the default 2, picks
        // the standard one.
        return inflater.inflate(
            if (variant == 1) R.layout.fragment_subtitle_tracks_alt else R.layout.fragment_subtitle_tracks,
            container,
            false
        )
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<android.widget.ImageView>(R.id.subtitle_menu_button).setOnClickListener { itView ->
            openCaptionStyle(this, itView)
        }

        view.findViewById<android.view.View>(R.id.subtitle_action_button).setOnClickListener { itView ->
            closeSheetAndOpenPlayer(this, itView)
        }

        view.findViewById<android.view.View>(R.id.caption_settings_button).setOnClickListener { itView ->
            openCaptionSettings(this, itView)
        }

        recyclerView = view.findViewById(R.id.subtitle_track_list)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        // Only groups of type 3 that the player reports as supported are listed, so the indices
        // the adapter passes on refer to this filtered list, not to tracks.groups.
        val subtitleGroups = tracks?.groups?.filter {
            it.type == 3 && it.isSupported
        }

        // When the fragment has no context or there are no tracks, the list gets no adapter and
        // shows nothing.
        recyclerView?.adapter = if (context == null || subtitleGroups == null) {
            null
        } else {
            SubtitleTrackAdapter(requireContext(), subtitleGroups) {
                selectSubtitleTrack(this, it)
            }
        }
    }

    companion object {
        private fun openCaptionStyle(fragment: SubtitleTrackFragment, view: android.view.View) {
            val listener = fragment.parentFragment as? FragmentListener
            // Does nothing when the parent fragment is not a FragmentListener.
            listener?.onFragmentSelected(PlayerMenuFragment(fragment.variant))
        }

        private fun closeSheetAndOpenPlayer(fragment: SubtitleTrackFragment, view: android.view.View) {
            val listener = fragment.parentFragment as? FragmentListener
            // Dismisses first, then opens the picker only when hosted by M3PlayerActivity; in any
            // other activity only the dismissal happens.
            listener?.onDismiss()

            val playerActivity = fragment.activity as? M3PlayerActivity
            if (playerActivity != null) {
                playerActivity.openSubtitlePicker()
            }
        }

        private fun openCaptionSettings(fragment: SubtitleTrackFragment, view: android.view.View) {
            val listener = fragment.parentFragment as? FragmentListener
            listener?.onDismiss()

            val playerActivity = fragment.activity as? M3PlayerActivity
            if (playerActivity != null) {
                // Runs before the system captioning settings screen is launched with request code
                // 200.
                playerActivity.prepareForExternalActivity()
                playerActivity.launchForResult(Intent("android.settings.CAPTIONING_SETTINGS"), 200)
            }
        }

        private fun selectSubtitleTrack(fragment: SubtitleTrackFragment, selectedTrack: Int): Unit {
            val player = M3PlayerActivity.player
            if (player != null) {
                // Without a player the choice is dropped, but the sheet is still dismissed below.
                player.selectTrack(3, selectedTrack)
            }

            val listener = fragment.parentFragment as? FragmentListener
            listener?.onDismiss()

            return Unit
        }
    }
}
