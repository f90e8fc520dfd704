package com.rennenia.editor.v2.widget.text;

import android.content.Context;
import android.widget.Toast;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelsarel.files.manager.R;
import com.rennenia.editor.v2.io.FileLoadTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.ToastUtils;
import app.core.ValueCallback;

/** The editing view: holds the document's text, finds and replaces in it and moves by line. */
public class EditAreaView extends AppCompatEditText {
    private String path;

    public EditAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPath() {
        return path;
    }

    /** Shows the loaded text with the cursor at the start, then tells the callback the path. */
    public void loadText(String path, StringBuilder content, ValueCallback<String> callback) {
        this.path = path;
        setText(content);
        setSelection(0);
        callback.onValue(path);
    }

    /**
     * With a replacement, replaces every match and tells how many; without one (null), selects
     * the next match after the cursor, from the start again when there is none after it.
     */
    public int findReplace(String find, String replace, boolean caseSensitive, boolean wholeWord, boolean regex) {
        String expression = regex ? find : Pattern.quote(find);
        if (wholeWord) {
            expression = "\\b(?:" + expression + ")\\b";
        }
        Pattern pattern = Pattern.compile(expression,
                caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Editable text = getText();
        Matcher matcher = pattern.matcher(text);
        if (replace == null) {
            if (matcher.find(getSelectionEnd()) || matcher.find(0)) {
                setSelection(matcher.start(), matcher.end());
                return 1;
            }
            ToastUtils.show(getContext(), R.string.not_found, Toast.LENGTH_SHORT);
            return 0;
        }
        StringBuffer result = new StringBuffer();
        int count = 0;
        while (matcher.find()) {
            matcher.appendReplacement(result, regex ? replace : Matcher.quoteReplacement(replace));
            count++;
        }
        matcher.appendTail(result);
        if (count > 0) {
            text.replace(0, text.length(), result);
        }
        ToastUtils.show(getContext(), getResources().getQuantityString(R.plurals.replaced_count, count, count), Toast.LENGTH_SHORT);
        return count;
    }

    /** The number of lines, counting the one after the last line break. */
    public int getLineNumber() {
        Editable text = getText();
        int lines = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines++;
            }
        }
        return lines;
    }

    /** The 1-based line of the cursor. */
    public int getCurrentLine() {
        Editable text = getText();
        int line = 1;
        int end = Math.max(getSelectionStart(), 0);
        for (int i = 0; i < end; i++) {
            if (text.charAt(i) == '\n') {
                line++;
            }
        }
        return line;
    }

    /** Puts the cursor at the start of the 1-based line. */
    public void gotoLine(int line) {
        setSelection(FileLoadTask.lineStart(getText(), line));
    }
}
