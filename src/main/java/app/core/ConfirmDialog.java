/*
 * Wraps a non-cancelable MaterialDialog that has yes and no buttons and an optional apply-to-all
 * checkbox. Either button records the choice in confirmed, dismisses the dialog, and passes the
 * choice and the checkbox state to the ResultCallback. Title, message and key listener are set
 * through setters after construction and before show.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelsarel.files.manager.R;

import kotlin.Unit;

/**
 * 是/否对话框。
 *
 */
public class ConfirmDialog {

    private boolean confirmed = false;

    private MaterialDialog dialog;

    private View contentView;

    private CheckBox applyToAllBox;

    private ResultCallback callback = null;

    /**
     * The back key and outside taps cannot dismiss the dialog, so a result is reported only
     * through the two buttons or a direct call to notifyResult.
     */
    public ConfirmDialog(Context context, ResultCallback callback, boolean showApplyToAll) {
        dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR())
                .cancelable(false)
                ;
        this.callback = callback;

        contentView = LayoutInflater.from(context).inflate(R.layout.d4, null);
        dialog.getView().getContentLayout().addCustomView(null, contentView, false, false, false);
        applyToAllBox = contentView.findViewById(R.id.apply_to_all);

        // A hidden checkbox is still read in notifyResult, so its checked state is reported even
        // when the user cannot see it.
        if (!showApplyToAll) {
            applyToAllBox.setVisibility(View.GONE);
        }

        dialog.positiveButton(null, context.getText(R.string.z4), this::onConfirm);
        dialog.negativeButton(null, context.getText(R.string.jz), this::onCancel);
        dialog.cancelOnTouchOutside(false);
    }

    private Unit onConfirm(MaterialDialog builder) {        //是

        confirmed = true;
        notifyResult();
        return Unit.INSTANCE;
    }

    private Unit onCancel(MaterialDialog builder) {        //否

        confirmed = false;
        notifyResult();
        return Unit.INSTANCE;
    }

    /**
     * Public; called directly, it reports whatever confirmed holds, which stays false if no button
     * was pressed. The callback passed to the constructor is used here without a null check.
     */
    public void notifyResult() {
        dialog.dismiss();
        callback.onResult(confirmed, applyToAllBox.isChecked());
    }

    public void setMessage(String s) {
        dialog.message(null, s, null);
    }

    public void setKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    public void setTitle(String title) {
        dialog.title(null, title);
    }

    /**
     * The dialog is created in the constructor, so this null check is always passed.
     */
    public void show() {        //显示是否确认对话框
        if (dialog != null) {
            dialog.show();
        }
    }

    public interface ResultCallback {

        /**
         * 为用户选择结果。
         *
         * @param confirmed   是否确认
         * @param applyToAll  是否全部应用
         */
        void onResult(boolean confirmed, boolean applyToAll);
    }
}
