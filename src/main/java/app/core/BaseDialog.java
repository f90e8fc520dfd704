package app.core;

import android.app.Dialog;
import android.content.Context;

import com.rennenia.editor.v2.ui.EditorActivity;

/**
 * Base of the editor's dialogs: holds the context (the editor screen), builds ActionDialogs and
 * keeps the dialog that is shown.
 */
public class BaseDialog {
    protected final Context context;
    protected Dialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
    }

    protected ActionDialog.Builder getBuilder() {
        return new ActionDialog.Builder(context);
    }

    protected void attachDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /** The editor, which the find dialog's callback goes to. */
    protected EditorActivity getPresenter() {
        return getEditor();
    }

    /** The editor screen that opened this dialog. */
    protected EditorActivity getEditor() {
        return (EditorActivity) context;
    }
}
