package com.rennenia.editor.v2.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.pelsarel.files.manager.R;
import com.rennenia.editor.v2.common.Command;
import com.rennenia.editor.v2.io.PageInfo;
import com.rennenia.editor.v2.sdcard.MockUriFile;
import com.rennenia.editor.v2.widget.text.EditAreaView;

import java.io.File;
import java.io.IOException;

import app.core.ActionDialog;
import app.core.ChangeModeDialog;
import app.core.DialogAdapter;
import app.core.EditorThemes;
import app.core.FindReplaceDialog;
import app.core.ModeRegistry;
import app.core.NumberPickerDialog;
import app.core.ThemeIconTinter;
import app.core.ValueCallback;
import app.core.WordCountDialog;

/**
 * The text editor: opens the file of its intent (VIEW/EDIT, a file:// or content:// Uri; the
 * encoding extra, or the detected one) and offers save, save as, find and replace, go to line,
 * document info, syntax mode, reopening in another encoding and the colour theme.
 */
public class EditorActivity extends AppCompatActivity {
    public static final String EXTRA_ENCODING = "encoding";
    static final String PREF_THEME = "editor_theme";
    static final String[] ENCODINGS = {"UTF-8", "GBK", "GB18030", "Big5", "EUC-JP", "Shift_JIS", "EUC-KR",
            "ISO-8859-1", "UTF-16"};

    public EditAreaView editAreaView;
    DocumentLoader document;
    private boolean ready;
    private String modeName = ModeRegistry.MODES[0].name;
    private FindReplaceDialog.Callback findCallback;

    /** What an editor keeps of its document: the file, its encoding and backup copy, the page. */
    public static class DocumentState {
        public String encoding;
        public File file;
        public File backupFile;
        public boolean usingBackup;
        public PageInfo pageInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        editAreaView = findViewById(R.id.edit_area);
        ThemeIconTinter.loadColors(this);
        applyTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt(PREF_THEME, 0));
        document = new DocumentLoader(this, this);
        Uri uri = getIntent().getData();
        if (uri != null && uri.getPath() != null) {
            File file = "content".equals(uri.getScheme()) ? new MockUriFile(this, uri) : new File(uri.getPath());
            document.open(file, getIntent().getStringExtra(EXTRA_ENCODING), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            document.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editor, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).setIcon(ThemeIconTinter.tintDefaultDrawable(menu.getItem(i).getIcon()));
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(ready);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.m_save) {
            document.save();
        } else if (id == R.id.m_save_as) {
            document.saveFile(true, null);
        } else if (id == R.id.m_find_replace) {
            FindReplaceDialog.show(this);
        } else if (id == R.id.m_goto_line) {
            new NumberPickerDialog(this, editAreaView.getLineNumber(), editAreaView.getCurrentLine(),
                    number -> editAreaView.gotoLine(number)).show();
        } else if (id == R.id.m_info) {
            WordCountDialog dialog = new WordCountDialog(this);
            dialog.setEditor(this);
            dialog.setTitle(getTitle());
            dialog.setContent(editAreaView.getText());
            dialog.show();
        } else if (id == R.id.m_mode) {
            new ChangeModeDialog(this).show();
        } else if (id == R.id.m_encoding) {
            new ActionDialog.Builder(this)
                    .setTitleRes(R.string.reopen_with_encoding)
                    .setItems(DialogAdapter.AdapterItem.of(1, ENCODINGS))
                    .setItemClickListener((dialog, position, holder, encoding) -> {
                        dialog.dismiss();
                        document.loadFile(document.getFile(), ENCODINGS[position], null);
                    })
                    .show();
        } else if (id == R.id.m_theme) {
            String[] names = new String[EditorThemes.themes.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = EditorThemes.themes[i].name;
            }
            new ActionDialog.Builder(this)
                    .setTitleRes(R.string.menu_theme)
                    .setItems(DialogAdapter.AdapterItem.of(2, names))
                    .setSelectedIndex(PreferenceManager.getDefaultSharedPreferences(this).getInt(PREF_THEME, 0))
                    .setItemClickListener((dialog, position, holder, theme) -> {
                        dialog.dismiss();
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(PREF_THEME, position).apply();
                        applyTheme(position);
                    })
                    .show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Light or dark colours for the edit area, as the chosen EditorThemes entry is. */
    private void applyTheme(int index) {
        boolean dark = EditorThemes.themes[index].dark;
        editAreaView.setBackgroundColor(ContextCompat.getColor(this,
                dark ? R.color.editor_dark_background : R.color.editor_light_background));
        editAreaView.setTextColor(ContextCompat.getColor(this, dark ? R.color.editor_dark_text : R.color.editor_light_text));
    }

    public boolean isReady() {
        return ready;
    }

    public void onLoadStarted() {
        ready = false;
        invalidateOptionsMenu();
    }

    public void onLoadFinished() {
        ready = true;
        editAreaView.setSelection(Math.min(document.getPosition(), editAreaView.length()));
        refresh();
    }

    public void onDocumentChanged() {
        refresh();
    }

    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    /** Shows the document's name and encoding in the title bar. */
    public void refresh() {
        File file = document.getFile();
        if (file != null) {
            setTitle(file.getName());
            if (getSupportActionBar() != null) getSupportActionBar().setSubtitle(document.getEncoding());
        }
        invalidateOptionsMenu();
    }

    /** This screen is its own host: a document with another path opens in another editor screen. */
    public EditorActivity getHost() {
        return this;
    }

    public EditorActivity getTabManager() {
        return this;
    }

    public void openFile(File file, String encoding) {
        startActivity(new Intent(Intent.ACTION_EDIT, Uri.fromFile(file), this, EditorActivity.class)
                .putExtra(EXTRA_ENCODING, encoding));
    }

    public String getPath() {
        return document.getPath();
    }

    public int getLineCount() {
        return editAreaView.getLineNumber();
    }

    /** Hands the selected text, or "" with none, to the callback. */
    public void getSelectedText(ValueCallback<String> callback) {
        int start = Math.max(0, Math.min(editAreaView.getSelectionStart(), editAreaView.getSelectionEnd()));
        int end = Math.max(0, Math.max(editAreaView.getSelectionStart(), editAreaView.getSelectionEnd()));
        callback.onValue(editAreaView.getText().subSequence(start, end).toString());
    }

    public String getModeName() {
        return modeName;
    }

    /** Runs the command if this editor knows it; false otherwise. */
    public boolean doCommand(Command command) {
        if (command.what == Command.CommandEnum.CHANGE_MODE) {
            modeName = ((ModeRegistry.Mode) command.c).name;
            return true;
        }
        return false;
    }

    /** The find dialog's callback while it is shown; the dialog clears it when dismissed. */
    public void setCallback(FindReplaceDialog.Callback callback) {
        findCallback = callback;
    }
}
