package app.core;

import android.app.Activity;
import android.app.Dialog;

/**
 * The properties of one file (FileDetailsView) in a dialog.
 */
public class SongInfoDialog extends Dialog {

    public SongInfoDialog(Activity activity, FileItem file) {
        super(activity);
        FileDetailsView details = new FileDetailsView(activity, file);
        details.initViews();
        details.setOnCloseListener(v -> dismiss());
        setContentView(details.getContentView());
    }
}
