/*
 * Checks whether a document-picking task runs on Android 11 or later with a documents UI package
 * at or above a fixed version code, and shows a dialog whose message embeds a tutorial link. Both
 * the link text and the dialog's button dismiss the dialog and open that link in whatever app
 * handles it.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.pelsarel.filecontrolmanager.FMApplication
import com.pelsarel.filecontrolmanager.MainActivity
import com.pelsarel.files.manager.R
import app.core.StorageConstants.PickTask

class DocsUiPrompt {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the view intent; if no app can
     * handle it, a toast is shown instead of crashing.
     */
    private fun launchUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show(R.string.no_app_to_open_link)
        }
    }

    /**
     * Returns true only for the four document task types, on API 30 and up, when the package is
     * installed with a long version code at or above the threshold; a missing package yields
     * false.
     */
    fun needsDocsUiUpdate(taskType: Int): Boolean {
        if (taskType != PickTask.Types.OPEN_DOCUMENT && taskType != PickTask.Types.OPEN_MULTIPLE_DOCUMENTS &&
            taskType != PickTask.Types.OPEN_DOCUMENT_TREE && taskType != PickTask.Types.CREATE_DOCUMENT
        ) {
            return false
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false

        try {
            val packageInfo: PackageInfo? = FMApplication.getInstance().packageManager
                .getPackageInfo("com.google.android.documentsui", PackageManager.GET_ACTIVITIES)
            return packageInfo != null && packageInfo.longVersionCode >= 340916000
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return false
    }

    fun showDocsUiDialog(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val dialog = MaterialDialog(context, MaterialDialog.DEFAULT_BEHAVIOR)
        dialog.title(R.string.docs_ui_dialog_title, null)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_docs_ui_content, null)
        val contentText = view.findViewById<TextView>(R.id.content_text)

        val tutorialUrl = "https://www.youtube.com/shorts/Qf6nQntuQdQ"
        val fullMessage = context.getString(R.string.docs_ui_dialog_message, tutorialUrl)
        // The span bounds come from searching the formatted message for the URL that was passed in
        // as its format argument.
        val urlStart = fullMessage.indexOf(tutorialUrl)
        val urlEnd = urlStart + tutorialUrl.length

        val spannable = SpannableString(fullMessage)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                dialog.dismiss()
                launchUrl(context, tutorialUrl)
            }
        }

        spannable.setSpan(clickableSpan, urlStart, urlEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentText.text = spannable
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
        contentText.movementMethod = LinkMovementMethod.getInstance()

        dialog.view.contentLayout.addCustomView(null, view, false, false, false)
        // The dialog starts non-cancelable and is relaxed for any context other than MainActivity,
        // so only in MainActivity must it be closed through the button or the link.
        dialog.cancelable(false)
        dialog.cancelOnTouchOutside(false)
        if (context !is MainActivity) {
            dialog.cancelable(true)
            dialog.cancelOnTouchOutside(true)
        }
        dialog.positiveButton(null, context.getString(R.string.watch_tutorial)) { clickedDialog: MaterialDialog? ->
            clickedDialog?.dismiss()
            launchUrl(context, tutorialUrl)
        }
        dialog.show()
    }

    companion object {

    }
}
