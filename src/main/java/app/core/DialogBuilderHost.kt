/*
 * Builds dialogs with the Material Dialogs library. Each helper takes a context, texts and click
 * callbacks, and sets up a title, a message or list, buttons and cancelability. It then either
 * shows the dialog itself or returns it unshown, so the caller can adjust it and call show.
 * Helpers that take a BaseActivity register it as the dialog's lifecycle owner, which ties the
 * dialog to that activity's lifecycle. The companion holds the single instance and a few private
 * helpers: one styles the password prompt, and the others forward list and dismiss events to
 * optional listeners.
 */
package app.core

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.afollestad.materialdialogs.message.DialogMessageSettings
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.pelsarel.files.manager.R
import kotlin.LazyThreadSafetyMode

/**
 * Singleton reached through the companion's instance; the private constructor keeps other code
 * from creating more. Every method builds a new MaterialDialog on each call.
 */
class DialogBuilderHost private constructor() {
    /**
     * Shows a titled message with a positive and a negative button. Because cancelable is false,
     * back presses and outside taps do not close it. The dismiss callback runs on whatever
     * dismissal happens, including the one after either button is pressed.
     */
    fun showActionDialogWithDismiss(
        context: Context,
        title: String,
        message: String,
        click: (MaterialDialog) -> Unit,
        dismiss: (MaterialDialog) -> Unit
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.message(text = message)
        dialog.positiveButton(R.string.bj, click = click)
        dialog.negativeButton(R.string.js)
        dialog.onDismiss(dismiss)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * Builds the same layout as showActionDialogWithDismiss, but with another positive label, no
     * dismiss hook, and the activity as lifecycle owner.
     */
    fun showActionDialog(
        context: BaseActivity,
        title: String,
        message: String,
        click: (MaterialDialog) -> Unit
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.message(text = message)
        dialog.positiveButton(R.string.jx, click = click)
        dialog.negativeButton(R.string.js)
        dialog.lifecycleOwner(context)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * The negative button has no callback, so pressing it only closes the dialog and okClick never
     * runs.
     */
    fun showOkDialog(
        context: BaseActivity,
        title: String,
        message: String,
        okClick: (MaterialDialog) -> Unit
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.message(text = message)
        dialog.positiveButton(R.string.k0, click = okClick)
        dialog.negativeButton(R.string.jw)
        dialog.lifecycleOwner(context)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * Sets up the dialog but does not show it. cancelable returns the same dialog, which goes back
     * to the caller, who must call show.
     */
    fun showOkMessage(
        context: Context,
        title: String,
        message: String,
        okClick: (MaterialDialog) -> Unit
    ): MaterialDialog {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.message(text = message)
        dialog.positiveButton(R.string.jx, click = okClick)
        dialog.negativeButton(R.string.js)
        return dialog.cancelable(false)
    }

    /**
     * This is an extension on View, so it can only be called where this class is in scope, for
     * example inside with(DialogBuilderHost.instance). The receiver view becomes the dialog body,
     * and the dialog is returned unshown.
     */
    fun View.showViewDialog(
        context: Context,
        title: String,
        okClick: (MaterialDialog) -> Unit
    ): MaterialDialog {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.customView(view = this)
        dialog.positiveButton(R.string.jx, click = okClick)
        dialog.negativeButton(R.string.js)
        return dialog.cancelable(false)
    }

    /**
     * Changes and returns the dialog it is given instead of building a new one, so the call can
     * sit in a chain of dialog calls.
     */
    fun hideActionButtons(
        materialDialog: MaterialDialog,
        @StringRes textRes: Int? = null,
        text: CharSequence? = null,
        callback: ((MaterialDialog) -> Unit)? = null
    ): MaterialDialog = materialDialog.apply {
        // Negative and positive buttons are hidden first, then setNeutralButton runs with the given
        // label and callback, any of which may be null. The neutral button is set up last.
        getActionButton(WhichButton.NEGATIVE).visibility = View.GONE
        getActionButton(WhichButton.POSITIVE).visibility = View.GONE
        neutralButton(textRes, text, callback)
    }

    /**
     * Builds a plain tap list: a tap passes the dialog, the item's index in arrayItems and its
     * text to selection. The dialog is returned unshown and cannot be cancelled.
     */
    fun showListDialog(
        context: Context,
        title: String,
        arrayItems: List<CharSequence>,
        selection: ((MaterialDialog, Int, CharSequence) -> Unit)?
    ): MaterialDialog {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        return dialog.listItems(
            items = arrayItems,
            selection = selection
        ).cancelable(false)
    }

    /**
     * Sets up exactly what showListDialog does: plain list items, not the radio items that
     * showSingleChoice and showSingleChoiceList use.
     */
    fun showChoiceDialog(
        context: Context,
        title: String,
        arrayItems: List<CharSequence>,
        selection: ((MaterialDialog, Int, CharSequence) -> Unit)?
    ): MaterialDialog {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        return dialog.listItems(
            items = arrayItems,
            selection = selection
        ).cancelable(false)
    }

    /**
     * Works like showConfirmDialog, but the caller gives both button labels as plain strings
     * instead of string resources.
     */
    fun showCustomButtonDialog(
        context: BaseActivity,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        click: (MaterialDialog) -> Unit
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.message(text = message)
        dialog.positiveButton(text = positiveText, click = click)
        dialog.negativeButton(text = negativeText)
        dialog.lifecycleOwner(context)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * Shows the given view as the dialog body. Android lets a view have only one parent, so a view
     * already attached elsewhere cannot be passed here.
     */
    fun showCustomView(
        context: Context,
        title: String,
        view: View,
        click: (MaterialDialog) -> Unit
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.customView(view = view)
        dialog.positiveButton(R.string.jx, click = click)
        dialog.negativeButton(R.string.js)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * A list picker with a fixed title resource. A tap goes through notifyInputResult, which hands
     * the entry text and its index to listener. With a null listener, a tap reaches no one.
     */
    fun showEntryPicker(
        context: BaseActivity,
        entries: List<String>,
        listener: TextInputListener?
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(R.string.yt)
        // The first argument is the string-array resource, left null so that entries supply the
        // items.
        dialog.listItems(
            null,
            entries,
            selection = { itemDialog, index, text -> notifyInputResult(listener, itemDialog, index, text) }
        )
        dialog.lifecycleOwner(context)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * Unlike most helpers here, this dialog is cancelable, so back presses and outside taps close
     * it. onDismissed, when given, runs on every dismissal, whether it comes from a button or from
     * cancelling.
     */
    fun showDismissableDialog(
        context: Context,
        title: String,
        message: String,
        click: (MaterialDialog) -> Unit,
        onDismissed: ((MaterialDialog) -> Unit)?
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.message(text = message)
        // The dismiss event goes through invokeCallback, which does nothing when onDismissed is
        // null.
        dialog.onDismiss { invokeCallback(onDismissed, dialog, it) }
        dialog.positiveButton(R.string.jx, click = click)
        dialog.negativeButton(R.string.js)
        dialog.cancelable(true)
        dialog.show()
    }

    /**
     * A cancelable plain list. It is shown straight away and returns nothing, so the caller cannot
     * keep a handle to it.
     */
    fun showCancelableList(
        context: Context,
        title: String,
        data: List<String>,
        selection: ((MaterialDialog, Int, CharSequence) -> Unit)?
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.cancelable(true)
        dialog.listItems(
            items = data,
            selection = selection
        )
        dialog.show()
    }

    /**
     * Builds a password prompt from a custom layout and returns it unshown. No title is set: the
     * title text fills the message slot, styled by styleMessage. mode decides which layout rows
     * are hidden. For 100 the username row is hidden and the old-password row is shown. For 101 or
     * 102 the username, old-password and confirm rows are hidden. For 103 or 104 the old-password
     * and username rows are hidden. Any other mode leaves the layout as it was inflated.
     */
    fun showPasswordDialog(
        context: Context,
        mode: Int,
        title: String,
        message: String,
        positiveClick: ((MaterialDialog) -> Unit)?,
        negativeClick: ((MaterialDialog) -> Unit)?
    ): MaterialDialog {
        val dialog = MaterialDialog(context)
        dialog.message(text = title) {
            styleMessage(context, this)
        }
            .positiveButton(R.string.jx, click = positiveClick)
            .negativeButton(R.string.js, click = negativeClick)
        // The custom layout is attached after the buttons, then the dialog is built and made
        // non-cancelable; OK leaves it open, so the callbacks dismiss it once an entry is taken.
        dialog.customView(R.layout.jm).cancelable(false).noAutoDismiss()
        // The window is null-checked before the soft keyboard is asked to show whenever the dialog
        // appears.
        val window = dialog.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        when (mode) {
            100 -> {
                // getCustomView and every findViewById result are force-unwrapped, so a layout
                // that lacks one of these ids throws NullPointerException here.
                dialog.getCustomView()!!
                    .findViewById<View>(R.id.pincode_username_row)!!.visibility = View.GONE
                dialog.getCustomView()!!
                    .findViewById<View>(R.id.code_old_passwd_row)!!.visibility = View.VISIBLE
            }

            101, 102 -> {
                dialog.getCustomView()!!
                    .findViewById<View>(R.id.pincode_username_row)!!.visibility = View.GONE
                dialog.getCustomView()!!
                    .findViewById<View>(R.id.code_old_passwd_row)!!.visibility = View.GONE
                dialog.getCustomView()!!
                    .findViewById<View>(R.id.code_confirm_passwd_row)!!.visibility = View.GONE
            }

            103, 104 -> {
                dialog.getCustomView()!!
                    .findViewById<View>(R.id.code_old_passwd_row)!!.visibility = View.GONE
                dialog.getCustomView()!!
                    .findViewById<View>(R.id.pincode_username_row)!!.visibility = View.GONE
            }
        }
        return dialog
    }

    /**
     * Sets the dialog up the same way showActionDialog does: the same positive and negative
     * labels, the activity as lifecycle owner, and no cancelling.
     */
    fun showConfirmDialog(
        context: BaseActivity,
        title: String,
        message: String,
        click: (MaterialDialog) -> Unit
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.message(text = message)
        dialog.positiveButton(R.string.jx, click = click)
        dialog.negativeButton(R.string.js)
        dialog.lifecycleOwner(context)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * This dialog has no title and cannot be cancelled, so in the UI only its two buttons close
     * it. Each button runs its own callback.
     */
    fun showMessageWithCancel(
        context: Context,
        message: String,
        click: (MaterialDialog) -> Unit,
        cancelClick: (MaterialDialog) -> Unit
    ) {
        val dialog = MaterialDialog(context)
        dialog.message(text = message)
        dialog.positiveButton(R.string.k0, click = click)
        dialog.negativeButton(R.string.js, click = cancelClick)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * Works like showConfirmDialog, but also runs cancelClick when the negative button is pressed.
     */
    fun showConfirmCancelDialog(
        context: BaseActivity,
        title: String,
        message: String,
        okClick: (MaterialDialog) -> Unit,
        cancelClick: (MaterialDialog) -> Unit
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.message(text = message)
        dialog.positiveButton(R.string.jx, click = okClick)
        dialog.negativeButton(R.string.js, click = cancelClick)
        dialog.lifecycleOwner(context)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * Works like showOkDialog but accepts any Context, so it registers no lifecycle owner.
     */
    fun showOkDialogWithoutLifecycle(
        context: Context,
        title: String,
        message: String,
        click: (MaterialDialog) -> Unit
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.message(text = message)
        dialog.positiveButton(R.string.k0, click = click)
        dialog.negativeButton(R.string.jw)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * Offers three fixed options from string resources, in the order f9, f8, f7. selectedIndex
     * picks the preselected radio item; for example, 1 preselects the f8 text. selection receives
     * the index into this same order. Cancelability stays at the library default.
     */
    fun showSingleChoice(
        context: BaseActivity,
        selectedIndex: Int,
        selection: ((MaterialDialog, Int, CharSequence) -> Unit)?
    ) {
        val data: List<String> = arrayListOf<String>(
            context.getString(R.string.f9),
            context.getString(R.string.f8),
            context.getString(R.string.f7)
        )
        val dialog = MaterialDialog(context)
        dialog.title(R.string.bb)
        dialog.listItemsSingleChoice(items = data, initialSelection = selectedIndex, selection = selection)
        dialog.lifecycleOwner(context)
        dialog.show()
    }

    /**
     * The single-choice form for caller-supplied items, made non-cancelable before the items are
     * set.
     */
    fun showSingleChoiceList(
        context: Context,
        title: String,
        data: List<String>,
        selectedIndex: Int,
        selection: ((MaterialDialog, Int, CharSequence) -> Unit)?
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(text = title)
        dialog.cancelable(false)
        dialog.listItemsSingleChoice(items = data, initialSelection = selectedIndex, selection = selection)
        dialog.show()
    }

    /**
     * Title and message come from string resources. Before showing, the title TextView is found in
     * the title layout and given a fixed color int. The forced unwrap throws if that id is
     * missing.
     */
    fun showColoredDialog(
        context: BaseActivity,
        titleRes: Int,
        messageRes: Int,
        positiveCallback: (MaterialDialog) -> Unit
    ) {
        val dialog = MaterialDialog(context)
        dialog.title(titleRes)
        dialog.message(messageRes)
        dialog.view.titleLayout.findViewById<android.widget.TextView>(R.id.md_text_title)!!.setTextColor(-65536)
        dialog.positiveButton(R.string.at, click = positiveCallback)
        dialog.negativeButton(R.string.js)
        dialog.lifecycleOwner(context)
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * showEntryPicker calls this with the tapped entry's text and its position in the entries
     * list.
     */
    interface TextInputListener {
        fun onInput(text: String, index: Int)
    }

    companion object {
        /**
         * The instance is created on the first read of instance. The NONE mode adds no locking
         * around that creation.
         */
        val instance: DialogBuilderHost by lazy(LazyThreadSafetyMode.NONE) { DialogBuilderHost() }

        /**
         * Makes the message text larger and bold, and colors it with the theme's textColorPrimary
         * attribute. Only showPasswordDialog uses it, where the message holds the prompt's title.
         */
        private fun styleMessage(context: Context, message: DialogMessageSettings) {
            message.messageTextView.setTextSize(20.0f)
            message.messageTextView.setTextColor(DrawableUtils.resolveColorAttr(context, android.R.attr.textColorPrimary))
            message.messageTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }

        /**
         * Converts the CharSequence to a String and calls the listener as (text, index). A null
         * listener drops the event.
         */
        private fun notifyInputResult(listener: TextInputListener?, dialog: MaterialDialog, which: Int, text: CharSequence) {
            listener?.onInput(text.toString(), which)
        }

        // Forwards the dismiss event to the optional callback with the dialog that was built.
        private fun invokeCallback(callback: ((MaterialDialog) -> Unit)?, dialog: MaterialDialog, it: MaterialDialog) {
            callback?.invoke(dialog)
        }
    }
}
