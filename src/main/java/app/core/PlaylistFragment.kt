package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelsarel.files.manager.R

/**
 * The player menu's playlist page; the menu button goes back to PlayerMenuFragment.
 */
class PlaylistFragment(variant: Int = 2, private val adapter: PlaylistAdapter? = null) : Fragment() {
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
        val list = view.findViewById<RecyclerView>(R.id.trackList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }
}
