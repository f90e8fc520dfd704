/*
 * Shows a non-cancelable dialog comparing a source file and a destination file that clash, then
 * reports the chosen action and the apply-to-all checkbox state to an ActionCallback. The
 * constructor inflates the layout, picks which buttons appear, and fills in names, paths, sizes
 * and times through bindFileDetails. Every button handler records its action code and then calls
 * notifyAndDismiss, which invokes the callback and closes the dialog.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelsarel.files.manager.R;

import java.text.Format;

import kotlin.Unit;

public class FileConflictDialog {
    /**
     * These are the action codes passed to the callback, and ACTION_NONE defaults to 0. They are
     * static and non-final, so an assignment anywhere changes what every dialog reports.
     */
    public static int ACTION_KEEP_BOTH = 2;
    public static int ACTION_NONE;
    public static int ACTION_REPLACE = 3;
    public static int ACTION_SKIP = 1;
    public static int ACTION_SKIP_ALL = 4;
    /**
     * Starts as ACTION_SKIP. actionChosen tells notifyAndDismiss whether a button has set it.
     */
    private int action;
    private boolean actionChosen;
    private ActionCallback callback;
    private View contentView;
    private Context context;
    private MaterialDialog dialog;
    private CheckBox applyToAllBox;

    public interface ActionCallback {
        void onActionChosen(int i, boolean z);
    }

    public FileConflictDialog(Context context, FileItem source, FileItem dest, ActionCallback actionCallback, boolean showApplyToAll, boolean threeButtons, boolean showSkipAll, boolean hideSkip) {
        this.action = ACTION_SKIP;
        this.callback = null;
        this.actionChosen = false;
        this.context = context;
        // noAutoDismiss stops the buttons from closing the dialog themselves, so closing happens
        // in notifyAndDismiss after the callback has run.
        this.dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR()).noAutoDismiss();
        this.callback = actionCallback;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.d5, null);
        this.dialog.getView().getContentLayout().addCustomView(null, this.contentView, false, false, false);
        // Each title is two resource strings concatenated.
        setTextSafely(this.contentView.findViewById(R.id.source_title), context.getString(R.string.aaa) + context.getString(R.string.jh));
        setTextSafely(this.contentView.findViewById(R.id.dest_title), context.getString(R.string.kq) + context.getString(R.string.jh));
        this.applyToAllBox = this.contentView.findViewById(R.id.apply_to_all);
        // 8 is View.GONE; without showApplyToAll the box stays unchecked and hidden.
        if (!showApplyToAll) {
            this.applyToAllBox.setVisibility(View.GONE);
        }
        // threeButtons selects the three-button layout: hideSkip drops the first button and showSkipAll picks which
        // negative button appears. Without threeButtons only two buttons are shown.
        if (threeButtons) {
            if (!hideSkip) {
                this.dialog.positiveButton(null, context.getString(R.string.z4), button -> onSkipClicked(button));
            }
            if (showSkipAll) {
                this.dialog.negativeButton(null, context.getString(R.string.a4q), button -> onSkipAllClicked(button));
            } else {
                this.dialog.negativeButton(null, context.getString(R.string.b6), button -> onKeepBothClicked(button));
            }
            // In the three-button layout, the neutral button always reports ACTION_REPLACE.
            this.dialog.neutralButton(null, context.getString(R.string.jz), button -> onReplaceClicked(button));
        } else {
            // In the two-button layout, the positive button reports ACTION_SKIP and the negative
            // one reports ACTION_REPLACE.
            this.dialog.positiveButton(null, context.getString(R.string.z4), button -> onAcceptClicked(button));
            this.dialog.negativeButton(null, context.getString(R.string.jz), button -> onCancelClicked(button));
        }
        bindFileDetails(source, dest);
        // Back presses and outside touches cannot close the dialog, so a button press is the usual
        // way to reach the callback.
        this.dialog.cancelable(false);
    }

    /**
     * Each handler returns Unit because the dialog library takes Kotlin function callbacks.
     */
    private Unit onSkipClicked(MaterialDialog dialogBuilder) {
        this.action = ACTION_SKIP;
        this.actionChosen = true;
        notifyAndDismiss();
        return Unit.INSTANCE;
    }

    private Unit onSkipAllClicked(MaterialDialog dialogBuilder) {
        this.action = ACTION_SKIP_ALL;
        this.actionChosen = true;
        notifyAndDismiss();
        return Unit.INSTANCE;
    }

    private Unit onKeepBothClicked(MaterialDialog dialogBuilder) {
        this.action = ACTION_KEEP_BOTH;
        this.actionChosen = true;
        notifyAndDismiss();
        return Unit.INSTANCE;
    }

    private Unit onReplaceClicked(MaterialDialog dialogBuilder) {
        this.action = ACTION_REPLACE;
        this.actionChosen = true;
        notifyAndDismiss();
        return Unit.INSTANCE;
    }

    private Unit onAcceptClicked(MaterialDialog dialogBuilder) {
        this.action = ACTION_SKIP;
        this.actionChosen = true;
        notifyAndDismiss();
        return Unit.INSTANCE;
    }

    private Unit onCancelClicked(MaterialDialog dialogBuilder) {
        this.action = ACTION_REPLACE;
        this.actionChosen = true;
        notifyAndDismiss();
        return Unit.INSTANCE;
    }

    /**
     * Missing views and views that are not TextViews are ignored quietly, so layouts without one
     * of the ids still bind.
     */
    public static void setTextSafely(View view, String str) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(str);
            }
        }
    }

    /**
     * Called without a prior button press, it reports ACTION_NONE. The checkbox is read even when
     * it is hidden. callback must be non-null, or this throws before the dialog is dismissed.
     */
    public void notifyAndDismiss() {
        if (!this.actionChosen) {
            this.action = ACTION_NONE;
        }
        this.callback.onActionChosen(this.action, this.applyToAllBox.isChecked());
        this.dialog.dismiss();
    }

    public void setCancelable(boolean z) {
        this.dialog.cancelable(z);
    }

    /**
     * Fills both columns from the two items and also resets action to ACTION_SKIP.
     */
    public void bindFileDetails(FileItem fileItem, FileItem fileItem2) {
        this.action = ACTION_SKIP;
        // A positive difference means the source is newer. For example, source 2000 and
        // destination 1000 give 1000, so the os suffix goes on the source time. A negative
        // difference puts the suffix on the destination.
        long lastModified = fileItem.lastModified() - fileItem2.lastModified();
        Format timeFormat = ServerStore.getInstance().getTimeFormat();
        String path = fileItem.getPath();
        String path2 = fileItem2.getPath();
        // Paths pass through PathUtils4.getDisplayPath and sizes through FileNames.formatSize
        // before they are shown.
        String sourcePath = PathUtils4.getDisplayPath(path);
        String destPath = PathUtils4.getDisplayPath(path2);
        String string = this.context.getString(R.string.oq, fileItem.getName());
        setTextSafely(this.contentView.findViewById(R.id.message), string);
        setTextSafely(this.contentView.findViewById(R.id.source_path), sourcePath);
        setTextSafely(this.contentView.findViewById(R.id.source_size), FileNames.formatSize(fileItem.length()));
        setTextSafely(this.contentView.findViewById(R.id.dest_path), destPath);
        setTextSafely(this.contentView.findViewById(R.id.dest_size), FileNames.formatSize(fileItem2.length()));
        if (lastModified > 0) {
            setTextSafely(this.contentView.findViewById(R.id.source_last_modified), timeFormat.format(Long.valueOf(fileItem.lastModified())) + "(" + this.context.getString(R.string.os) + ")");
            setTextSafely(this.contentView.findViewById(R.id.dest_last_modified), timeFormat.format(Long.valueOf(fileItem2.lastModified())));
        } else if (lastModified < 0) {
            setTextSafely(this.contentView.findViewById(R.id.source_last_modified), timeFormat.format(Long.valueOf(fileItem.lastModified())));
            setTextSafely(this.contentView.findViewById(R.id.dest_last_modified), timeFormat.format(Long.valueOf(fileItem2.lastModified())) + "(" + this.context.getString(R.string.os) + ")");
        } else {
            setTextSafely(this.contentView.findViewById(R.id.source_last_modified), timeFormat.format(Long.valueOf(fileItem.lastModified())));
            setTextSafely(this.contentView.findViewById(R.id.dest_last_modified), timeFormat.format(Long.valueOf(fileItem.lastModified())));
        }
    }

    public void setMessage(CharSequence charSequence) {
        // charSequence must be non-null, and any styling is lost through toString.
        setTextSafely(this.contentView.findViewById(R.id.message), charSequence.toString());
    }

    public void setTitle(String str) {
        this.dialog.title(null, str);
    }

    public void show() {
        MaterialDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }
}
