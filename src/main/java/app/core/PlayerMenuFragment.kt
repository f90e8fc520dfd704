/*
 * Shows the player's main menu and wires each row to an action. The variant picks one of two
 * layouts and is passed on to every sub-fragment opened from here. Track, media info and playlist
 * rows ask the parent fragment, through FragmentListener, to show a sub-fragment. Each switch
 * starts from playerState and writes changes back, and tapping its row toggles the switch. The
 * player-specific rows are wired only when the host activity is M3PlayerActivity.
 */
package app.core

import com.pelsarel.files.manager.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.github.talroro.M3PlayerActivity

/**
 * With the default variant of 2, the standard layout is used, because only 1 selects the
 * alternative.
 */
class PlayerMenuFragment(variant: Int = 2) : Fragment() {
    // Kept in the arguments, which the system hands back when it recreates the fragment.
    init { arguments = Bundle().apply { putInt("variant", variant) } }
    private val variant: Int get() = requireArguments().getInt("variant")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate layout berdasarkan variant
        val layoutRes = if (variant == 1) R.layout.playerMenuAlt else R.layout.playerMenu
        // The view is not attached to the container here, because the fragment manager attaches it
        // itself.
        return inflater.inflate(layoutRes, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        view.findViewById<FrameLayout>(R.id.subtitleTrackItem).setOnClickListener { v ->
            (parentFragment as? FragmentListener)?.onFragmentSelected(SubtitleTrackFragment(variant))

        }

      view.findViewById<FrameLayout>(R.id.audioTrackItem).setOnClickListener { v ->
            (parentFragment as? FragmentListener)?.onFragmentSelected(AudioTrackFragment(variant))

        }


         view.findViewById<FrameLayout>(R.id.videoTrackItem).setOnClickListener { v ->
            (parentFragment as? FragmentListener)?.onFragmentSelected(VideoTrackFragment(variant))
        }


      view.findViewById<FrameLayout>(R.id.closeItem).setOnClickListener { v ->
            (parentFragment as? FragmentListener)?.onDismiss()
            (activity as? M3PlayerActivity)?.onMenuClosed()
        }



        val activity = this.activity
        // This is null when the fragment is hosted elsewhere, and then none of the rows below get
        // listeners.
        val player = if (activity is com.github.talroro.M3PlayerActivity) activity else null

        player?.let { playerActivity ->


            val  flGadi = view.findViewById<SwitchCompat>(R.id.gadiSwitch)

            // The switch state is set before the listener is attached, so showing the current
            // value does not write it back to playerState.
            flGadi.isChecked = playerActivity.playerState.gadiEnabled
            // Listener switch
            flGadi.setOnCheckedChangeListener { _, isChecked ->
                playerActivity.playerState.updateGadiEnabled(isChecked)

            }

            view.findViewById<View>(R.id.gadiItem).setOnClickListener{
               // Changing isChecked fires the switch's listener, so tapping the row and tapping
               // the switch both go through the same update call.
               flGadi.isChecked = !flGadi.isChecked
            }

            val switchAspect = view.findViewById<SwitchCompat>(R.id.aspectSwitch)
            switchAspect.isChecked = playerActivity.playerState.aspectEnabled
            switchAspect.setOnCheckedChangeListener { _, isChecked ->
                playerActivity.playerState.updateAspectEnabled(isChecked)
            }
            view.findViewById<View>(R.id.aspectItem).setOnClickListener{
               switchAspect.isChecked = !switchAspect.isChecked
            }

            val  swBaca = view.findViewById<SwitchCompat>(R.id.bacaSwitch)

            swBaca.isChecked = playerActivity.playerState.bacaEnabled
            // Listener switch
            swBaca.setOnCheckedChangeListener { _, isChecked ->
                playerActivity.playerState.updateBacaEnabled(isChecked)

            }
            view.findViewById<View>(R.id.bacaItem).setOnClickListener{
               swBaca.isChecked = !swBaca.isChecked
            }

            // Inisialisasi view
            val flSwipePlaylist = view.findViewById<FrameLayout>(R.id.mediaInfoItem)
            // Observing with viewLifecycleOwner drops the observer when the view is destroyed. A
            // disabled row is also dimmed to half opacity.
            playerActivity.playerViewModel.mediaInfoEnabled().observe(viewLifecycleOwner, FunctionObserver<Boolean> { enabled ->
                flSwipePlaylist.isEnabled = enabled
                flSwipePlaylist.alpha = if (enabled) 1f else 0.5f
            })

            flSwipePlaylist.setOnClickListener {
                val bundle = Bundle()
                // The list is built when the row is tapped, so it reflects the media list at that
                // moment.
                bundle.putParcelableArrayList("media_infos", ArrayList(playerActivity.mediaList.buildMediaInfo()))
                val fragment = MediaInfoFragment(variant)
                // This relies on MediaInfoFragment already holding an arguments bundle, because
                // requireArguments throws when there is none.
                fragment.requireArguments().putAll(bundle)
                (parentFragment as? FragmentListener)?.onFragmentSelected(fragment)
            }


            val flSwipeInfo = view.findViewById<FrameLayout>(R.id.playlistItem)
            playerActivity.playerViewModel.playlistEnabled().observe(viewLifecycleOwner, FunctionObserver<Boolean> { enabled ->
                flSwipeInfo.isEnabled = enabled
                flSwipeInfo.alpha = if (enabled) 1f else 0.5f
            })

            flSwipeInfo.setOnClickListener {
                // The adapter is fetched from the view model on each tap rather than cached when
                // the view is created.
                val adapter = playerActivity.playerViewModel.playlistAdapter()
                (parentFragment as? FragmentListener)?.onFragmentSelected(PlaylistFragment(variant, adapter))
            }

            view.findViewById<View>(R.id.openFileItem).setOnClickListener {
                FileAccessFacade.openFile(requireActivity(), playerActivity.playerState.mediaUri)
                (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
            }

        }
    }



}
