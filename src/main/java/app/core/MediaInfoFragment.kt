package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelsarel.files.manager.R

/**
 * The player menu's media-info page: shows the rows handed over under "media_infos".
 */
class MediaInfoFragment(variant: Int = 2) : Fragment() {
    // Kept in the arguments, which the system hands back when it recreates the fragment.
    init { arguments = Bundle().apply { putInt("variant", variant) } }
    private val variant: Int get() = requireArguments().getInt("variant")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_player_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.menuButton).setOnClickListener {
            (parentFragment as? FragmentListener)?.onFragmentSelected(PlayerMenuFragment(variant))
        }
        val rows = arguments?.let {
            BundleCompat.getParcelableArrayList(it, "media_infos", InfoRow::class.java)
        } ?: emptyList<InfoRow>()
        val list = view.findViewById<RecyclerView>(R.id.trackList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = MediaInfoAdapter(rows)
    }
}
