package app.core;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsarel.files.manager.R;

/**
 * Dialog that asks for a link and an optional file name, then starts a download.
 */
public class DownloadLinkDialog {
    private MaterialDialog dialog;
    private Context context;
    private EditText linkInput;
    private EditText nameInput;

    private static Unit dismissDialog(MaterialDialog it) {
        it.dismiss();
        return Unit.INSTANCE;
    }

    private Unit onConfirmClick(Activity activity, MaterialDialog it) {
        // An empty name is allowed; only a non-empty name must pass FileNames.isValidName. On
        // failure the dialog stays open.
        if (SizeParser.isNotEmpty(nameInput.getText()) && !FileNames.isValidName(nameInput.getText().toString())) {
            ToastUtils.show(activity, activity.getString(R.string.a0h), Toast.LENGTH_SHORT);
            return Unit.INSTANCE;
        }
        // The link is trimmed, but the name is passed exactly as typed.
        String strUrl = this.linkInput.getText().toString().trim();
        // On an invalid link the dialog stays open, and isValidUrl has already shown the toast.
        if (isValidUrl(strUrl)) {
            it.dismiss();
            DownloadStarter.startDownload(activity, strUrl, null, this.nameInput.getText().toString());
        }
        return Unit.INSTANCE;
    }

    public DownloadLinkDialog(Activity activity) {
        this(activity, null);
    }

    private boolean isValidUrl(String strUrl) {
        boolean valid = false;

        if (SizeParser.isNotEmpty(strUrl)) {
            String lowerCaseUrl = strUrl.toLowerCase();
            valid = lowerCaseUrl.startsWith("ftp://") ||
                    lowerCaseUrl.startsWith("ftps://") ||
                    lowerCaseUrl.startsWith("sftp://") ||
                    lowerCaseUrl.startsWith("http://") ||
                    lowerCaseUrl.startsWith("https://");

        }
        if (!valid) {
            ToastUtils.show(this.context, R.string.acn, Toast.LENGTH_SHORT);
        }
        return valid;
    }

    public DownloadLinkDialog(Activity activity, String linkText) {
        this.context = activity;
        // Not cancelled by touching outside, so a stray tap can't discard a typed link.
        this.dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR()).cancelOnTouchOutside(false);
        this.dialog.title(R.string.ak, null);
        View view = LayoutInflater.from(activity).inflate(R.layout.jn, null);
        this.dialog.getView().getContentLayout().addCustomView(null, view, false, false, false);
        int pad = BitmapUtils.dpToPx(activity, 6.0f);
        this.linkInput = (EditText) view.findViewById(R.id.edit_dl_link);
        if (SizeParser.isNotEmpty(linkText)) {
            this.linkInput.setText(linkText);
        }
        this.linkInput.setBackgroundResource(R.drawable.uy);
        this.linkInput.setPadding(pad, 0, pad, 0);
        this.nameInput = (EditText) view.findViewById(R.id.edit_dl_name);
        this.nameInput.setBackgroundResource(R.drawable.uy);
        this.nameInput.setPadding(pad, 0, pad, 0);
        this.dialog.negativeButton(null, activity.getText(R.string.js), it -> dismissDialog(it));
        this.dialog.positiveButton(null, activity.getText(R.string.ak), it -> onConfirmClick(activity, it));
        // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens with the dialog.
        this.dialog.getWindow().setSoftInputMode(5);
    }

    public void show() {
        this.dialog.show();
    }
}
