/*
 * A bottom sheet dialog that hosts a stack of child fragments in one container and acts as their
 * FragmentListener. Children switch the visible page through onFragmentSelected and close the
 * sheet through onDismiss. The sheet applies its theme in onCreate and clears the sheet frame's
 * background once the dialog shows. It opens on PlayerMenuFragment(1) only on a fresh start.
 */
package app.core

import com.pelsarel.files.manager.R
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SheetFragment : BottomSheetDialogFragment(), FragmentListener {

  override fun onDismiss() {
    // Allows the sheet to be dismissed even after the host has saved its state, where a plain
    // dismiss would throw.
    dismissAllowingStateLoss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle has to run before onCreateDialog builds the dialog, which is why it sits in
    // onCreate.
    setStyle(STYLE_NORMAL, R.style.sheet_dialog_theme)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

    return super.onCreateDialog(savedInstanceState).also { dialog ->
      dialog.setOnShowListener { di -> setFrameTransparent(dialog, di) }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.sheet_layout, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The sheet first opens on PlayerMenuFragment(1); a restored sheet keeps its child.
    if (savedInstanceState == null) {
      onFragmentSelected(PlayerMenuFragment(1))
    }
  }

  override fun onFragmentSelected(fragment: Fragment) {
    // Each selection is added to the back stack, so Back returns to the previous child.
    childFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment)
      .setTransition(FragmentTransaction.TRANSIT_NONE)
      .addToBackStack(null)
      .commit()
  }

  private fun setFrameTransparent(dialog: Dialog, di: DialogInterface) {
    (dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout)
      .setBackgroundResource(android.R.color.transparent)
  }
}
