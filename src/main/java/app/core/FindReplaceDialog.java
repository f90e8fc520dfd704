/*
 * Builds and shows a find/replace dialog for an editor activity. show first asks the editor for
 * its selected text through a callback, and only then inflates the layout and pre-fills the find
 * field with at most 10000 characters of it. The positive button validates the input through
 * tryApply and applyInput. An empty query or a regular expression that fails to compile keeps the
 * dialog open. Otherwise both strings go to search history, the editor's findReplace runs, and the
 * dialog closes. mode picks whether the replace row starts visible, and the compact setting hides
 * the replace controls.
 */
package app.core;

import com.pelsarel.files.manager.R;
import android.content.Context;
import android.widget.Toast;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FindReplaceDialog extends BaseDialog {
    /**
     * Static entry the positive-button listener uses to reach the private applyInput; a true
     * result means the dialog may close.
     */
    static boolean tryApply(FindReplaceDialog dialog, ViewHolder holder) {
        return dialog.applyInput(holder);
    }

    /**
     * Validates the fields, then records history and starts the search. A false return leaves the
     * dialog open with an error shown on the find field.
     */
    private boolean applyInput(ViewHolder holder) {
        String findText = holder.findField.getText().toString();
        if (TextUtils.isEmpty(findText)) {
            holder.findField.setError(context.getString(R.string.emptyQueryError));
            return false;
        }
        // A null replacement means find only; it is null whenever the replace toggle is unchecked.
        String replaceText = holder.replaceToggle.isChecked() ? holder.replaceField.getText().toString() : null;
        boolean useRegex = holder.regexToggle.isChecked();
        if (useRegex) {
            // Compiling here only validates the pattern, so a syntax error appears as the field's
            // error text instead of reaching the editor.
            try {
                Pattern.compile(findText);
            } catch (PatternSyntaxException badRegex) {
                holder.findField.setError(badRegex.getLocalizedMessage());
                return false;
            }
        }
        com.rennenia.editor.v2.utils.FindOptions options = com.rennenia.editor.v2.utils.FindOptions.create();
        boolean caseSensitive = holder.caseSensitive.isChecked();
        if (!caseSensitive) options.ignoreCase();
        boolean wholeWord = holder.wholeWord.isChecked();
        if (wholeWord) options.wholeWord();
        options.setQuery(findText, useRegex);
        // History is written only after validation passes, so rejected queries never enter it.
        SearchHistory.getInstance(context).add(findText, false);
        SearchHistory.getInstance(context).add(replaceText, true);
        editor.editAreaView.findReplace(findText, replaceText, caseSensitive, wholeWord, useRegex);
        return true;
    }

    public FindReplaceDialog(Context ctx) {
        super(ctx);
    }

    /**
     * Set by show before showDialog runs; applyInput calls findReplace on its editAreaView.
     */
    com.rennenia.editor.v2.ui.EditorActivity editor;
    CharSequence initialText;

    /**
     * Sets mode to 0, so the replace row starts hidden, and defers showDialog until the editor
     * delivers the selection through the callback.
     */
    public static void show(final com.rennenia.editor.v2.ui.EditorActivity editor) {
        final FindReplaceDialog dialog = new FindReplaceDialog(editor);
        dialog.mode = 0;
        dialog.editor = editor;
        editor.getSelectedText(new ValueCallback<String>() {
            @Override
            public void onValue(String selectionOrEmpty) {
                // showDialog runs only after this value arrives, so initialText is already set
                // when the find field is filled.
                dialog.initialText = selectionOrEmpty;
                dialog.showDialog();
            }
        });
    }

    /**
     * 0 starts with the replace toggle unchecked and its row hidden; 1 starts with both checked
     * and shown. show always sets 0.
     */
    int mode = 0;

    public void showDialog() {
        View layout = LayoutInflater.from(context).inflate(R.layout.find_replace_layout, null);
        final ViewHolder holder = new ViewHolder(layout);
        // One listener serves both clear buttons, choosing the target field by the clicked view's
        // id; other ids do nothing.
        View.OnClickListener clearButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View src) {
                int buttonId = src.getId();
                EditText target = null;
                if (buttonId == R.id.findClearButton) {
                    target = holder.findField;
                } else if (buttonId == R.id.replaceClearButton) {
                    target = holder.replaceField;
                }
                if (target != null) {
                    // The third argument is false for the find field and true for the replace
                    // field, the same flags applyInput passes to SearchHistory.add.
                    new ChoiceDialog(FindReplaceDialog.this.context, target, target.getId() != R.id.findField).show();
                }
            }
        };
        holder.findClearButton.setOnClickListener(clearButtonListener);
        holder.replaceClearButton.setOnClickListener(clearButtonListener);
        if (initialText != null) {
            // Long selections are cut to their first 10000 characters. For example, a
            // 25000-character selection fills the field with characters 0 to 9999.
            holder.findField.setText(initialText.length() > 10000 ? initialText.subSequence(0, 10000) : initialText);
        }
        // In compact mode the replace controls are hidden and no toggle listener is attached, so
        // the row cannot be brought back from this dialog.
        if (SettingsHelper.get(context).isCompact()) {
            holder.replaceToggle.setVisibility(View.GONE);
            holder.replaceRow.setVisibility(View.GONE);
        } else {
            holder.replaceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    holder.replaceRow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            // setChecked fires the listener only when the state changes, so the explicit
            // visibility call covers the case where it stays the same.
            holder.replaceToggle.setChecked(mode == 1);
            holder.replaceRow.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        }
        holder.regexToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching regex on shows the warning; switching it off is silent.
                if (!isChecked)
                    return;
                ToastUtils.show(context, R.string.regexWarning, Toast.LENGTH_SHORT);
            }
        });
        ActionDialog dialog = getBuilder().setTitleRes(R.string.title)
                .setCustomView(layout)
                .setPositiveRes(R.string.positive).setNegativeRes(R.string.negative)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int i) {
                        d.cancel();
                    }
                })
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss is called only when tryApply returns true, so invalid input
                        // stays on screen with its error.
                        if (FindReplaceDialog.tryApply(FindReplaceDialog.this, holder)) {
                            dialog.dismiss();
                        }
                    }
                }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the presenter's callback once the dialog is dismissed.
                getPresenter().setCallback(null);
            }
        });
        attachDialog(dialog);
        dialog.show();
    }

    public interface Callback {
    }

    /**
     * Looks up every control once from the inflated layout, so the listeners and applyInput share
     * the same references.
     */
    static class ViewHolder {
        EditText findField;
        View findClearButton;
        EditText replaceField;
        View replaceRow;
        View replaceClearButton;
        CheckBox replaceToggle;
        CheckBox caseSensitive;
        CheckBox wholeWord;
        CheckBox regexToggle;

        ViewHolder(View layout) {
            findField = (EditText) layout.findViewById(R.id.findField);
            findClearButton = layout.findViewById(R.id.findClearButton);
            replaceField = (EditText) layout.findViewById(R.id.replaceField);
            replaceRow = layout.findViewById(R.id.replaceRow);
            replaceClearButton = layout.findViewById(R.id.replaceClearButton);
            replaceToggle = (CheckBox) layout.findViewById(R.id.replaceToggle);
            caseSensitive = (CheckBox) layout.findViewById(R.id.caseSensitive);
            wholeWord = (CheckBox) layout.findViewById(R.id.wholeWord);
            regexToggle = (CheckBox) layout.findViewById(R.id.regexToggle);
        }
    }
}
