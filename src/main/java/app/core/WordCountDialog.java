/*
 * Shows a document info dialog with the title, character count, path and line count at once, then
 * counts words on a background thread and fills in the result on the main thread. show must run
 * after setEditor and setContent, because it reads both. The dialog field also acts as a live
 * flag: it is cleared on dismissal, so the counter skips its update.
 */
package app.core;

import com.pelsarel.files.manager.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordCountDialog extends BaseDialog {
    private com.rennenia.editor.v2.ui.EditorActivity editor;
    private CharSequence title;
    private CharSequence content;
    private ViewHolder holder;
    private ActionDialog dialog;

    public WordCountDialog(Context context) {
        super(context);
    }

    public void setEditor(com.rennenia.editor.v2.ui.EditorActivity editor) {
        this.editor = editor;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    private void countWords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A word is any run of ASCII letters, so "foo-bar 9x" counts foo, bar and x as 3.
                // Digits are skipped, and accented letters split words.
                Pattern pattern = Pattern.compile("[a-zA-Z]+");
                Matcher matcher = pattern.matcher(content);
                int wordCount = 0;
                while (matcher.find()) {
                    wordCount++;
                }
                // The field is copied once so the check and the decision use one value. A
                // dismissed dialog, or one not showing, means no update is posted.
                final ActionDialog current = dialog;
                if (current == null || !current.isShowing()) {
                    return;
                }
                final int total = wordCount;
                // Posted to the main looper, which moves the text update onto the UI thread: the
                // view may not be attached yet, and only an attached view takes posts from here.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        holder.hintView.setText(context.getString(R.string.word_count, total));
                    }
                });
            }
        }).start();
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fileinfo, null);
        holder = new ViewHolder(view);
        // A null title shows as an empty string. Content and editor have no such fallback and must
        // be set before show.
        holder.titleView.setText(context.getString(R.string.doc_title, title == null ? "" : title));
        holder.charsView.setText(context.getString(R.string.char_count, content.length()));
        holder.pathView.setText(context.getString(R.string.path_info, editor.getPath()));
        holder.linesView.setText(context.getString(R.string.line_count, editor.getLineCount()));
        // This placeholder stays until the background count posts its result.
        holder.hintView.setText(context.getString(R.string.counting));

        dialog = getBuilder()
                .setTitleRes(R.string.document_info)
                .setCustomView(view)
                .setNegativeRes(R.string.close)
                .show();
        // If the builder returns no dialog, nothing is attached and no count starts.
        if (dialog == null)
            return;

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field tells a count that is still running to skip its update.
                WordCountDialog.this.dialog = null;
            }
        });

        attachDialog(dialog);
        // Counting starts only after the dialog exists and is attached, so the thread's isShowing
        // check can pass.
        countWords();
    }

    static class ViewHolder {
        TextView titleView;
        TextView hintView;
        TextView charsView;
        TextView pathView;
        TextView linesView;

        ViewHolder(View view) {
            pathView = (TextView) view.findViewById(R.id.path);
            titleView = (TextView) view.findViewById(R.id.title);
            charsView = (TextView) view.findViewById(R.id.chars);
            linesView = (TextView) view.findViewById(R.id.lines);
            hintView = (TextView) view.findViewById(R.id.hint);
        }
    }
}
