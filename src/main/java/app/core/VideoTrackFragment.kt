package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.talroro.M3PlayerActivity
import com.pelsarel.files.manager.R

/**
 * The player menu's video-track page: one row per supported video group, named by its size; a tap
 * selects the group's first track.
 */
class VideoTrackFragment(variant: Int = 2) : Fragment() {
    // Kept in the arguments, which the system hands back when it recreates the fragment.
    init { arguments = Bundle().apply { putInt("variant", variant) } }
    private val variant: Int get() = requireArguments().getInt("variant")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(if (variant == 1) R.layout.audioTrackListCompact else R.layout.audioTrackList, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.menuButton).setOnClickListener {
            (parentFragment as? FragmentListener)?.onFragmentSelected(PlayerMenuFragment(variant))
        }
        val groups = M3PlayerActivity.player?.currentTracks?.groups
            ?.filter { it.type == C.TRACK_TYPE_VIDEO && it.isSupported } ?: emptyList()
        val list = view.findViewById<RecyclerView>(R.id.trackList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.audioTrackItem, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val group = groups[position]
                val format = group.getTrackFormat(0)
                holder.itemView.findViewById<TextView>(R.id.trackTitle).text = "${format.width} x ${format.height}"
                holder.itemView.findViewById<CheckBox>(R.id.trackCheck).isChecked = group.isSelected
                holder.itemView.setOnClickListener {
                    M3PlayerActivity.player?.let { player ->
                        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, 0))
                            .build()
                    }
                    (parentFragment as? FragmentListener)?.onDismiss()
                }
            }

            override fun getItemCount(): Int = groups.size
        }
    }
}
